package app.barcode;

import android.graphics.Bitmap;
import android.util.Log;

import c.b.a.b.e.p.q;
import c.b.a.b.i.f.w4;

import app.ui.BitmapGraphic;
import app.ui.Padding;

import com.org.routemadeeasy.utility.GraphicOverlay;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Draws detected barcodes and reports the "|"-separated values of text barcodes.
 */
public class BarcodeProcessor extends BarcodeFrameProcessor {
  
  public final c.b.c.r.b.c.b_2 detector;
  
  public BarcodeResultListener listener;
  
  /**
   * Initialize the detector.
   */
  public BarcodeProcessor(BarcodeResultListener listener) {
    // With no listed formats the loop does nothing and the mask stays 16; each listed format would
    // be ORed in.
    int[] formats = new int[0];
    int formatToUse = 16;
    for (int format : formats) {
      formatToUse |= format;
    }
    c.b.c.r.b.c.c_2 options = new c.b.c.r.b.c.c_2(formatToUse, null);
    w4 visionContext = c.b.c.r.b.a_2.a().a;
    // Throws with this message if options is null.
    q.a((Object) options, (Object) "Please provide a valid FirebaseVisionBarcodeDetectorOptions");
    
    detector = c.b.c.r.b.c.b_2.a(visionContext, options);
    
    this.listener = listener;
  }
  
  @Override
  public void onSuccess(
    Bitmap originalCameraImage,
    Object obj,
    Padding padding,
    GraphicOverlay graphicOverlay) {
    List<c.b.c.r.b.c.a_2> barcodes = (List<c.b.c.r.b.c.a_2>) obj;
    // Each result replaces everything drawn for the previous frame.
    graphicOverlay.clear();
    if (originalCameraImage != null) {
      // Added before the barcode boxes; skipped when the bitmap could not be built.
      BitmapGraphic imageGraphic = new BitmapGraphic(graphicOverlay, originalCameraImage);
      graphicOverlay.add(imageGraphic);
    }
    for (int i = 0; i < barcodes.size(); ++i) {
      c.b.c.r.b.c.a_2 barcode = barcodes.get(i);
      BarcodeOverlayGraphic barcodeGraphic = new BarcodeOverlayGraphic(graphicOverlay, barcode);
      graphicOverlay.add(barcodeGraphic);
      int valueType = barcode.b();
  
      switch (valueType) {
        case 9:
          String title = barcode.c().a;
          String message = barcode.c().b;
          int code = barcode.c().c;
          break;
        case 8:
          String title1 = barcode.a().a;
          String message1 = barcode.a().b;
          break;
  
        // Only this value type is reported to the listener.
        case 7:
          String rawValue = barcode.a.c();
          Log.i("BarcodeScanProc","RAW  Barcode: "+rawValue);
          // A value without "|" is only logged, never reported.
          if(rawValue.contains("|")) {
            // split takes a regex, so the pipe is escaped. Example: "A| |.|B" yields A and B;
            // blank parts and a lone "." are dropped, kept parts are not trimmed.
            String[] visitors = rawValue.split("\\|");
            List<String> guestList = Arrays.asList(visitors);
            List<String> guestResults = new ArrayList<>();
            for(String visitor : guestList) {
              if(visitor.trim().length()>0 && !visitor.equals(".")) {
                guestResults.add(visitor);
              }
            }
            // Called once per matching barcode in the frame, and can receive an empty array, e.g.
            // for "|.".
            this.listener.onBarcodesFound(guestResults.toArray(new String[guestResults.size()]));
          }
          break;
      }
    }
    // postInvalidate may be called from a non-UI thread.
    graphicOverlay.postInvalidate();
  }
  
  @Override
  public void onFailure(Exception e) {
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
