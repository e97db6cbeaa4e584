/*
 * Checks the text upload screen against a local server whose POST /upload stores each file part
 * under a new id in the stored folder. A file is chosen through a picker with request code 22
 * whose wrapped intent must list PDF among its MIME types. A text file is accepted and its name
 * shown on the load button, while a .png is refused with a toast. Submitting uploads the accepted
 * file, finishes the screen and broadcasts its name, size and stored id.
 */
package com.selvatro.culturalhome.ui.shangchuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selvatro.culturalhome.MainLooper;
import com.selvatro.culturalhome.R;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WenbenActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Path stored;
    private StandInServer server;
    private WenbenActivity activity;

    @Before
    public void start() throws Exception {
        // Kept so that the test can read back the bytes the server stored.
        stored = folder.newFolder("server").toPath();
        server = new StandInServer(0, stored);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WenbenActivity.class)
                .putExtra("PATH", "http://127.0.0.1:" + server.port() + "/upload");
        activity = Robolectric.buildActivity(WenbenActivity.class, intent).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pick(File file) {
        click(R.id.tv_load);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(22, picker.requestCode);
        // The started intent wraps the real picker in EXTRA_INTENT, so the MIME type list is read
        // from the inner intent.
        Intent target = picker.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(Arrays.asList(target.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)).contains("application/pdf"));
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void pickedTextIsUploadedAndBroadcast() throws Exception {
        File notes = folder.newFile("notes.txt");
        // "some notes" is 10 UTF-8 bytes, which is why the broadcast size below is "10".
        Files.write(notes.toPath(), "some notes".getBytes("UTF-8"));

        pick(notes);
        // Once a file is accepted, the load button's label switches to the file's name.
        assertEquals("notes.txt", ((TextView) activity.findViewById(R.id.tv_load)).getText().toString());
        // A refused second pick leaves the first file to be uploaded and reported.
        pick(folder.newFile("notes.png"));
        click(R.id.tv_tijiao);

        MainLooper.idleUntil(activity::isFinishing);
        JsonObject fanhui = MainLooper.lastBroadcast("WENBENSHANGCHUAN", "FANHUI");
        assertEquals("notes.txt", fanhui.get("name").getAsString());
        // The size is compared as a string, not a number.
        assertEquals("10", fanhui.get("size").getAsString());
        // value is the id the server stored the file under, so resolving it inside stored gives
        // back the uploaded bytes.
        assertEquals("some notes", new String(Files.readAllBytes(stored.resolve(fanhui.get("value").getAsString())), "UTF-8"));
    }

    @Test
    public void missingOrNonTextFileIsRefused() throws Exception {
        // Submitting before any pick only shows a toast.
        click(R.id.tv_tijiao);
        assertEquals("请先选择文件", ShadowToast.getTextOfLatestToast());

        pick(folder.newFile("notes.png"));
        assertEquals("该文件不是文本文件,请重新选择", ShadowToast.getTextOfLatestToast());
        // A refused pick leaves the label at its default and no file chosen, so the next submit
        // shows the same toast as before.
        assertEquals("选择文件", ((TextView) activity.findViewById(R.id.tv_load)).getText().toString());
        click(R.id.tv_tijiao);
        assertEquals("请先选择文件", ShadowToast.getTextOfLatestToast());
        // Nothing was uploaded, so the screen stays open.
        assertTrue(!activity.isFinishing());
    }
}
