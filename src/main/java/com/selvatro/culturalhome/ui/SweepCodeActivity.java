/*
 * Opens the camera in onCreate and starts its preview once the SurfaceView's surface exists. Each
 * preview frame goes to a ZXing QR reader, and the first frame that decodes ends the screen with
 * RESULT_OK and the code's text in the RESULT extra; frames without a code are skipped. The
 * camera, its preview size and the torch flag are shared across these callbacks. previewSize is
 * set only in surfaceCreated, which must therefore run before the first frame arrives.
 */
package com.selvatro.culturalhome.ui;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import butterknife.ButterKnife;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.client.android.AutoScannerView;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.selvatro.culturalhome.R;

import java.io.IOException;

/**
 * 扫码：预览后置摄像头，解出二维码后把内容作为结果(RESULT)交回并关闭页面
 */
public class SweepCodeActivity extends AppCompatActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    SurfaceView surfaceView;
    AutoScannerView autoScannerView;

    private Camera camera;
    private Camera.Size previewSize;
    private boolean torchOn = false;
    private final QRCodeReader reader = new QRCodeReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sweep_code);
        ButterKnife.bind(this);
        // Opened before the surface callback is registered, so camera is already set when
        // surfaceCreated uses it.
        camera = Camera.open();
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Read once here rather than on every frame; onPreviewFrame uses it as both the frame size
        // and the crop size.
        previewSize = camera.getParameters().getPreviewSize();
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only stops the preview; the camera itself is released in onDestroy.
        camera.stopPreview();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Treats the first width*height bytes of the NV21 frame as the luminance plane and crops
        // nothing; false means the image is not mirrored.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, previewSize.width, previewSize.height,
                0, 0, previewSize.width, previewSize.height, false);
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            // Clears the callback so that later frames don't decode again and set the result a
            // second time.
            camera.setPreviewCallback(null);
            setResult(RESULT_OK, new Intent().putExtra("RESULT", result.getText()));
            finish();
        } catch (ReaderException e) {
            // 这一帧没有二维码，等下一帧
        } finally {
            reader.reset();
        }
    }

    /**
     * 开关闪光灯
     */
    public void onClick() {
        // Takes no view argument. The first call turns the torch on, the next turns it off, and so
        // on; torchOn starts false, so the flash is taken to be off when the camera opens.
        torchOn = !torchOn;
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(torchOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        camera.setPreviewCallback(null);
        // The callback is cleared before release so that no frame reaches onPreviewFrame on a
        // released camera.
        camera.release();
    }
}
