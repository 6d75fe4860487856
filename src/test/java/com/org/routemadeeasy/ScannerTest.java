/*
 * Tests the barcode path from camera to page. Frames are NV21 byte arrays with a Data Matrix code
 * drawn in by ZXing. They are fed to ScanBarCode through ShadowCamera's preview callback, or
 * straight to BarcodeProcessor. The decoded first field must come back to MainActivity as the scan
 * result and reach the WebView as JavaScript. The camera tests first register a back camera and
 * fire the surface callbacks, since ShadowCamera has no cameras by default and the fake surface is
 * never created on its own.
 */
package com.org.routemadeeasy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;

import app.barcode.BarcodeProcessor;
import app.ui.FrameMetadata;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.datamatrix.DataMatrixWriter;
import com.org.routemadeeasy.utility.GraphicOverlay;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class ScannerTest {
    private static final int WIDTH = 320;
    private static final int HEIGHT = 240;

    /** An NV21 frame, white, with a Data Matrix code of the text drawn in the middle of its luminance. */
    private static byte[] frame(int width, int height, String text) {
        // NV21 holds a full-size luminance plane followed by chroma at half that size, so 320 x
        // 240 gives 76800 + 38400 = 115200 bytes.
        byte[] nv21 = new byte[width * height * 3 / 2];
        Arrays.fill(nv21, (byte) 0xff);
        // Only the chroma part is set to 0x80, the neutral value, so the image has no color and
        // the code lives in luminance alone.
        Arrays.fill(nv21, width * height, nv21.length, (byte) 0x80);
        if (text != null) {
            // With width and height 0 the matrix comes back at one cell per module; the loops
            // below scale it up.
            BitMatrix code = new DataMatrixWriter().encode(text, BarcodeFormat.DATA_MATRIX, 0, 0);
            // Each module becomes a centered 6 x 6 pixel block: a code 10 modules wide is 60
            // pixels, so left = (320 - 60) / 2 = 130.
            int left = (width - code.getWidth() * 6) / 2;
            int top = (height - code.getHeight() * 6) / 2;
            for (int y = 0; y < code.getHeight() * 6; y++) {
                for (int x = 0; x < code.getWidth() * 6; x++) {
                    if (code.get(x / 6, y / 6)) {
                        // Zero luminance marks a dark module; rows are width bytes apart in the
                        // luminance plane.
                        nv21[(top + y) * width + left + x] = 0;
                    }
                }
            }
        }
        return nv21;
    }

    private static void addBackCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
    }

    /** The host creates the preview's surface. */
    private static void createSurface(ScanBarCode scan) {
        SurfaceHolder holder = scan.preview.getHolder();
        // Each registered callback is told that the holder's surface exists, as the system would
        // do on a device.
        for (SurfaceHolder.Callback callback : shadowOf(scan.preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }

    @Test
    public void scannedCodeReachesThePagesSearchField() {
        addBackCamera();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Calls the page's scanner request directly; MainActivity must start ScanBarCode for a
        // result with request code 201.
        main.get().new JavascriptBridge(main.get()).showScanner();
        ShadowActivity.IntentForResult scanRequest = shadowOf(main.get()).getNextStartedActivityForResult();
        assertEquals(201, scanRequest.requestCode);
        Intent scanIntent = scanRequest.intent;

        ScanBarCode scan = Robolectric.buildActivity(ScanBarCode.class, scanIntent).setup().get();
        Camera camera = scan.camera;
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(WIDTH, HEIGHT);
        camera.setParameters(parameters);
        createSurface(scan);
        assertTrue(shadowOf(camera).isPreviewing());
        // A code reading "|." must not end the scan; the next frame, which has a first field,
        // does.
        shadowOf(camera).invokePreviewCallback(frame(WIDTH, HEIGHT, "|."));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(scan.isFinishing());
        shadowOf(camera).invokePreviewCallback(frame(WIDTH, HEIGHT, "PKG-17|Main St|."));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(scan.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        Intent result = shadowOf(scan).getResultIntent();
        assertEquals("PKG-17", result.getStringExtra("scan_data"));
        // Robolectric does not pass a result back between activities, so the test hands it to
        // MainActivity itself.
        main.get().onActivityResult(201, Activity.RESULT_OK, result);
        String js = shadowOf(main.get().webView).getLastLoadedUrl();
        // The WebView must receive a javascript: URL that assigns the JSON-quoted code, so quotes
        // or backslashes in a code stay inside the string.
        assertTrue(js.startsWith("javascript:") && js.contains("value = " + JSONObject.quote("PKG-17") + ";"));

        // Camera permission is still granted from the start of this test, so this scanner opens a
        // camera at setup.
        ActivityController<ScanBarCode> again = Robolectric.buildActivity(ScanBarCode.class).setup();
        Camera opened = again.get().camera;
        again.pause().stop().destroy();
        assertTrue(shadowOf(opened).isReleased());
    }

    @Test
    public void scannerHoldsTheCameraPermissionFirst() {
        addBackCamera();
        ScanBarCode scan = Robolectric.buildActivity(ScanBarCode.class).setup().get();
        assertNull(scan.camera);
        ShadowActivity.PermissionsRequest request = shadowOf(scan).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        // The surface exists before the grant, so the permission result itself must open the
        // camera and start the preview.
        createSurface(scan);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        scan.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(shadowOf(scan.camera).isPreviewing());

        // A denial must close the scanner with RESULT_CANCELED and no result intent, without
        // opening a camera.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        ScanBarCode refused = Robolectric.buildActivity(ScanBarCode.class).setup().get();
        request = shadowOf(refused).getLastRequestedPermission();
        refused.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(refused.camera);
        assertTrue(refused.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(refused).getResultCode());
        assertNull(shadowOf(refused).getResultIntent());
    }

    @Test
    public void processorReportsThePipeSeparatedValues() {
        List<String[]> found = new ArrayList<>();
        BarcodeProcessor processor = new BarcodeProcessor(found::add);
        GraphicOverlay overlay = new GraphicOverlay(RuntimeEnvironment.getApplication(), null);
        // Expected: nothing for the text without a pipe or for the blank frame, {A, B} for "A|
        // |.|B" with its blank and "." parts dropped, and an empty array for "|.".
        String[] frames = {"NO PIPE", null, "A| |.|B", "|."};
        // A frame cut short fails its detection; the frames after it are still detected.
        processor.enqueue(ByteBuffer.wrap(new byte[WIDTH]), new FrameMetadata(WIDTH, HEIGHT, 0, 0), overlay);
        for (String text : frames) {
            processor.enqueue(ByteBuffer.wrap(frame(WIDTH, HEIGHT, text)), new FrameMetadata(WIDTH, HEIGHT, 0, 0), overlay);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, found.size());
        assertArrayEquals(new String[]{"A", "B"}, found.get(0));
        assertArrayEquals(new String[0], found.get(1));
        // The overlay must also have been given graphics for the detected codes.
        assertFalse(overlay.graphics.isEmpty());
    }
}
