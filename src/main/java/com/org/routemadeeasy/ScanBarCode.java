/*
 * A scanning activity built on the old Camera API. The camera opens in onResume, or after the
 * permission answer, and is released in onPause. The preview starts only once both the camera and
 * the surface exist, whichever comes last. Each frame is wrapped and queued to the processor with
 * the rotation worked out when the camera opened. The overlay gets the preview size in the rotated
 * orientation, so its drawings line up.
 */
package com.org.routemadeeasy;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.barcode.BarcodeProcessor;
import app.barcode.BarcodeResultListener;
import app.ui.FrameProcessor;
import app.ui.FrameMetadata;

import com.org.routemadeeasy.utility.GraphicOverlay;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Shows the back camera's preview and hands each frame to a BarcodeProcessor; the first value it
 * reports ends the scan with RESULT_OK and "scan_data". It holds CAMERA first: a refusal ends the scan
 * with RESULT_CANCELED.
 */
public class ScanBarCode extends AppCompatActivity implements BarcodeResultListener, SurfaceHolder.Callback,
        Camera.PreviewCallback {
    public Camera camera;
    /**
     * Index of the first back-facing camera, or -1 while none has been found.
     */
    public int cameraId = -1;
    /**
     * The frame's rotation in quarter turns, 0 to 3.
     */
    public int rotation;
    /**
     * Set between surfaceCreated and surfaceDestroyed. openCamera and surfaceCreated each check
     * the other's condition, so the preview starts from whichever comes second.
     */
    public boolean surfaceReady;
    public SurfaceView preview;
    public GraphicOverlay graphicOverlay;
    public FrameProcessor frameProcessor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_bar_code);
        preview = findViewById(R.id.camera_preview);
        graphicOverlay = findViewById(R.id.graphic_overlay);
        preview.getHolder().addCallback(this);
        frameProcessor = new BarcodeProcessor(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else if (!isFinishing()) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 146);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is not checked. An empty result array, as from an interrupted request,
        // counts as a refusal.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /** Opens the back camera, unless it is open already, and starts its preview once the surface is ready. */
    public void openCamera() {
        // onResume and the permission answer can both reach here, so a camera that is already open
        // is kept.
        if (camera != null) {
            return;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = id;
                break;
            }
        }
        if (cameraId < 0) {
            Log.e("ScanBarCode", "No back camera");
            return;
        }
        Camera.getCameraInfo(cameraId, info);
        // Display rotation, 0 to 3, turned into degrees. For the back camera the preview turns by
        // the sensor orientation minus this. Example: a sensor at 90 in portrait gives 90, so
        // rotation is 1. The display rotated 90 gives 0.
        int displayDegrees = getWindowManager().getDefaultDisplay().getRotation() * 90;
        int degrees = (info.orientation - displayDegrees + 360) % 360;
        rotation = degrees / 90;
        camera = Camera.open(cameraId);
        camera.setDisplayOrientation(degrees);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // An odd quarter turn swaps the frame's sides on screen, so the overlay gets height and
        // width. A 640 x 480 preview at rotation 1 becomes 480 x 640.
        if (rotation % 2 == 0) {
            graphicOverlay.setCameraInfo(size.width, size.height, info.facing);
        } else {
            graphicOverlay.setCameraInfo(size.height, size.width, info.facing);
        }
        // Registered before the preview starts, so the first frame already reaches onPreviewFrame.
        camera.setPreviewCallback(this);
        if (surfaceReady) {
            startPreview();
        }
    }

    public void startPreview() {
        try {
            camera.setPreviewDisplay(preview.getHolder());
            camera.startPreview();
        } catch (IOException e) {
            Log.e("ScanBarCode", "Unable to start the camera preview", e);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The preview size is read for each frame from the camera's current parameters. The facing
        // is always back, matching the camera chosen in openCamera.
        Camera.Size size = camera.getParameters().getPreviewSize();
        frameProcessor.enqueue(ByteBuffer.wrap(data),
                new FrameMetadata(size.width, size.height, rotation, Camera.CameraInfo.CAMERA_FACING_BACK),
                graphicOverlay);
    }

    @Override
    public void onBarcodesFound(String[] barcodes) {
        // Frames keep arriving until onPause, so once finishing, later results are ignored and
        // only the first value is returned.
        if (barcodes.length > 0 && !isFinishing()) {
            Intent result = new Intent();
            result.putExtra("scan_data", barcodes[0]);
            setResult(RESULT_OK, result);
            finish();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        // The camera stays open, so the preview can start again when the surface returns.
        if (camera != null) {
            camera.stopPreview();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (camera != null) {
            // The callback is removed first, so no frame arrives after release. Setting camera to
            // null lets openCamera open it again on resume.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The processor outlives pause and resume and is stopped only here.
        frameProcessor.stop();
    }
}
