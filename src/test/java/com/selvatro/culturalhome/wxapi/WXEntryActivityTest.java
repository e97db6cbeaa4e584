/*
 * Checks that WXEntryActivity is declared exported in the manifest, so other apps can start it,
 * and that it is finishing once it has been created. getActivityInfo throws if the activity is not
 * in the manifest, which fails the test.
 */
package com.selvatro.culturalhome.wxapi;

import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void declaredExportedAndClosesOnceOpened() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app.getPackageManager().getActivityInfo(new ComponentName(app, WXEntryActivity.class), 0).exported);
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
    }
}
