/*
 * Scans camera frames for barcodes and turns the results into overlay graphics and listener calls.
 * The constructor builds one detector, which the base class reaches through the public detector
 * field when it starts a frame's detection. Each successful result clears the overlay, adds the
 * frame bitmap and a graphic per barcode, and passes the cleaned parts of "|"-separated text
 * barcodes to the listener. Failures are only logged, and stop() closes the detector.
 */
package app.barcode;

import android.graphics.Bitmap;
import android.util.Log;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.ml.vision.FirebaseVision;
import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcode;
import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcodeDetector;
import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcodeDetectorOptions;

import app.ui.BitmapGraphic;
import app.ui.FrameMetadata;

import com.org.routemadeeasy.utility.GraphicOverlay;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Draws detected barcodes and reports the "|"-separated values of text barcodes.
 */
public class BarcodeProcessor extends BarcodeFrameProcessor<List<FirebaseVisionBarcode>> {
  
  /**
   * Read by the base class's detectInImage through a cast of this object, so it is set in the
   * constructor before any frame can be enqueued.
   */
  public final FirebaseVisionBarcodeDetector detector;
  
  /**
   * Can be called several times for one frame, once per text barcode whose value contains "|".
   */
  public BarcodeResultListener listener;
  
  /**
   * Initialize the detector.
   */
  public BarcodeProcessor(BarcodeResultListener listener) {
    int[] formats = new int[0];
    int formatToUse = 16;
    // Each listed format is ORed into the mask; with the empty array the mask stays 16.
    for (int format : formats) {
      formatToUse |= format;
    }
    FirebaseVisionBarcodeDetectorOptions options = new FirebaseVisionBarcodeDetectorOptions.Builder().setBarcodeFormats(formatToUse).build();
    FirebaseVision vision = FirebaseVision.getInstance();
    Preconditions.checkNotNull(options, "Please provide a valid FirebaseVisionBarcodeDetectorOptions");
    
    detector = vision.getVisionBarcodeDetector(options);
    
    this.listener = listener;
  }
  
  @Override
  public void onSuccess(
    Bitmap originalCameraImage,
    List<FirebaseVisionBarcode> barcodes,
    FrameMetadata frameMetadata,
    GraphicOverlay graphicOverlay) {
    graphicOverlay.clear();
    // Null when the base class could not convert the frame to a bitmap; the barcode graphics are
    // still added.
    if (originalCameraImage != null) {
      BitmapGraphic imageGraphic = new BitmapGraphic(graphicOverlay, originalCameraImage);
      graphicOverlay.add(imageGraphic);
    }
    for (int i = 0; i < barcodes.size(); ++i) {
      FirebaseVisionBarcode barcode = barcodes.get(i);
      BarcodeOverlayGraphic barcodeGraphic = new BarcodeOverlayGraphic(graphicOverlay, barcode);
      graphicOverlay.add(barcodeGraphic);
      int valueType = barcode.getValueType();
  
      // Only TEXT barcodes reach the listener; other value types get just their overlay graphic.
      switch (valueType) {
        case FirebaseVisionBarcode.TYPE_WIFI:
          String ssid = barcode.getWifi().getSsid();
          String password = barcode.getWifi().getPassword();
          int encryptionType = barcode.getWifi().getEncryptionType();
          break;
        case FirebaseVisionBarcode.TYPE_URL:
          String urlTitle = barcode.getUrl().getTitle();
          String url = barcode.getUrl().getUrl();
          break;
  
        case FirebaseVisionBarcode.TYPE_TEXT:
          String rawValue = barcode.getRawValue();
          Log.i("BarcodeScanProc","RAW  Barcode: "+rawValue);
          // A text value without "|" reports nothing. For "A|.| |B" the split gives "A", ".", " ",
          // "B" and the listener gets "A", "B"; kept parts are not trimmed, so " B" would stay "
          // B".
          if(rawValue.contains("|")) {
            String[] parts = rawValue.split("\\|");
            List<String> partList = Arrays.asList(parts);
            List<String> values = new ArrayList<>();
            for(String part : partList) {
              if(part.trim().length()>0 && !part.equals(".")) {
                values.add(part);
              }
            }
            this.listener.onBarcodesFound(values.toArray(new String[values.size()]));
          }
          break;
      }
    }
    graphicOverlay.postInvalidate();
  }
  
  @Override
  public void onFailure(Exception e) {
    // Only logs; the failure forwarder still flushes afterwards so the next pending frame is
    // processed.
    Log.e("BarcodeScanProc", "Barcode detection failed " + e);
  }
  
  public void stop() {
    try {
      detector.close();
    } catch (IOException e) {
      Log.e("BarcodeScanProc", "Exception thrown while trying to close Barcode Detector: " + e);
    }
  }
}
