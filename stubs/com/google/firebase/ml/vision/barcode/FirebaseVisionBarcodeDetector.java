// Stand-in for Firebase ML Vision's FirebaseVisionBarcodeDetector (see FirebaseVision). It reads
// the luminance plane of an NV21 frame, turned upright by the metadata's rotation, and decodes the
// formats in its mask with ZXing. The task is complete when it is returned, so its listeners run
// on the main thread.
package com.google.firebase.ml.vision.barcode;

import android.graphics.Rect;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;
import com.google.firebase.ml.vision.common.FirebaseVisionImageMetadata;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.client.result.URIParsedResult;
import com.google.zxing.client.result.WifiParsedResult;

import java.io.Closeable;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class FirebaseVisionBarcodeDetector implements Closeable {
    /** ZXing's format for each bit of the options' mask, lowest bit first. */
    private static final BarcodeFormat[] FORMATS = {
            BarcodeFormat.CODE_128, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODABAR,
            BarcodeFormat.DATA_MATRIX, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.ITF,
            BarcodeFormat.QR_CODE, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.PDF_417,
            BarcodeFormat.AZTEC};

    private final MultiFormatReader reader = new MultiFormatReader();

    public FirebaseVisionBarcodeDetector(FirebaseVisionBarcodeDetectorOptions options) {
        List<BarcodeFormat> formats = new ArrayList<>();
        for (int bit = 0; bit < FORMATS.length; bit++) {
            if (options.barcodeFormats == 0 || (options.barcodeFormats & (1 << bit)) != 0) {
                formats.add(FORMATS[bit]);
            }
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader.setHints(hints);
    }

    public Task<List<FirebaseVisionBarcode>> detectInImage(FirebaseVisionImage image) {
        FirebaseVisionImageMetadata metadata = image.getMetadata();
        int width = metadata.getWidth();
        int height = metadata.getHeight();
        ByteBuffer buffer = image.getByteBuffer().duplicate();
        buffer.rewind();
        // Like the real detector, a frame smaller than its metadata fails the task.
        if (buffer.remaining() < width * height) {
            return Tasks.forException(new IllegalArgumentException("Image buffer is smaller than its width and height"));
        }
        byte[] luminance = new byte[width * height];
        buffer.get(luminance);
        for (int turn = 0; turn < metadata.getRotation(); turn++) {
            luminance = turnClockwise(luminance, width, height);
            int swap = width;
            width = height;
            height = swap;
        }
        PlanarYUVLuminanceSource source =
                new PlanarYUVLuminanceSource(luminance, width, height, 0, 0, width, height, false);
        try {
            // ZXing decodes one code per frame here, so the list holds at most one barcode, unlike
            // the real detector, which returns every code it finds in the image.
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return Tasks.forResult(Collections.singletonList(toBarcode(result)));
        } catch (NotFoundException e) {
            return Tasks.forResult(Collections.<FirebaseVisionBarcode>emptyList());
        } finally {
            reader.reset();
        }
    }

    private static byte[] turnClockwise(byte[] plane, int width, int height) {
        byte[] turned = new byte[plane.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                turned[x * height + (height - 1 - y)] = plane[y * width + x];
            }
        }
        return turned;
    }

    private static FirebaseVisionBarcode toBarcode(Result result) {
        Rect box = null;
        for (ResultPoint point : result.getResultPoints()) {
            int x = Math.round(point.getX());
            int y = Math.round(point.getY());
            if (box == null) {
                box = new Rect(x, y, x, y);
            } else {
                box.union(x, y);
            }
        }
        ParsedResult parsed = ResultParser.parseResult(result);
        String raw = result.getText();
        String display = parsed.getDisplayResult();
        switch (parsed.getType()) {
            case WIFI:
                WifiParsedResult wifi = (WifiParsedResult) parsed;
                int encryption = "WEP".equals(wifi.getNetworkEncryption()) ? FirebaseVisionBarcode.WiFi.TYPE_WEP
                        : "nopass".equals(wifi.getNetworkEncryption()) ? FirebaseVisionBarcode.WiFi.TYPE_OPEN
                        : FirebaseVisionBarcode.WiFi.TYPE_WPA;
                return new FirebaseVisionBarcode(raw, display, box, FirebaseVisionBarcode.TYPE_WIFI,
                        new FirebaseVisionBarcode.WiFi(wifi.getSsid(), wifi.getPassword(), encryption), null);
            case URI:
                URIParsedResult uri = (URIParsedResult) parsed;
                return new FirebaseVisionBarcode(raw, display, box, FirebaseVisionBarcode.TYPE_URL, null,
                        new FirebaseVisionBarcode.UrlBookmark(uri.getTitle(), uri.getURI()));
            // Every parsed type other than Wi-Fi and URI becomes TYPE_TEXT, while the real
            // detector reports types such as phone, email or contact info.
            default:
                return new FirebaseVisionBarcode(raw, display, box, FirebaseVisionBarcode.TYPE_TEXT, null, null);
        }
    }

    /**
     * Does nothing in this stub; the real close releases the detector's resources.
     */
    @Override
    public void close() throws IOException {
    }
}
