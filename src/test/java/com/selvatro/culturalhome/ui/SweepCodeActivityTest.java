/*
 * Drives SweepCodeActivity under Robolectric. The test fires surfaceCreated by hand so the shadow
 * camera starts previewing, then toggles the torch twice through the lamp view. Finally it hands
 * the camera a synthetic frame holding a QR code and checks that the screen finishes with that
 * text as its result.
 */
package com.selvatro.culturalhome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.selvatro.culturalhome.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SweepCodeActivityTest {

    @Test
    public void lampSwitchesAndQrCodeTextIsHandedBack() throws Exception {
        SweepCodeActivity activity = Robolectric.buildActivity(SweepCodeActivity.class).setup().get();
        // Each callback registered on the fake holder, including the activity, is called here so
        // that the preview starts.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(activity.surfaceView).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // camera is a private field, so it is read by reflection.
        Camera camera = ReflectionHelpers.getField(activity, "camera");
        assertTrue(shadowOf(camera).isPreviewing());

        // Expects the iv_deng view to toggle the torch: the first click turns it on, the second
        // turns it off.
        activity.findViewById(R.id.iv_deng).performClick();
        // Idles the main looper so that anything the click posted runs before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        activity.findViewById(R.id.iv_deng).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());

        // An NV21 frame whose luminance plane holds a QR code on white.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 stores width*height luminance bytes followed by half as many chroma bytes; a
        // 640x480 preview gives 307200 + 153600 = 460800.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // 255 is white in the luminance plane, so only the code's dark modules need drawing below.
        Arrays.fill(frame, (byte) 255);
        // The code fills a square the size of the shorter side in the top-left corner; the reader
        // sees it because the activity crops nothing.
        int side = Math.min(size.width, size.height);
        BitMatrix code = new QRCodeWriter().encode("https://example.org/venue/42", BarcodeFormat.QR_CODE, side, side);
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                // Row y of the luminance plane starts at byte y*width, so each dark module sets
                // its byte to 0, which is black.
                if (code.get(x, y)) frame[y * size.width + x] = 0;
            }
        }
        // Passes the frame to the activity's onPreviewFrame, where the decode and the finish take
        // place.
        shadowOf(camera).invokePreviewCallback(frame);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("https://example.org/venue/42", shadowOf(activity).getResultIntent().getStringExtra("RESULT"));
    }
}
