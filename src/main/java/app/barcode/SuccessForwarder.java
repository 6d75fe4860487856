package app.barcode;

import android.graphics.Bitmap;

import com.google.android.gms.tasks.OnSuccessListener;

import app.ui.Padding;

import com.org.routemadeeasy.utility.GraphicOverlay;

/** Forwards success detection results back to the processor, then processes the pending frame. */
public class SuccessForwarder implements OnSuccessListener {
  
  public final BarcodeFrameProcessor processor;
  /**
   * Bitmap, padding and overlay of the frame this result belongs to, fixed when its detection
   * started.
   */
  public final Bitmap bitmap;
  public final Padding padding;
  public final GraphicOverlay overlay;
  
  public SuccessForwarder(
    BarcodeFrameProcessor processor,
    Bitmap bitmap,
    Padding padding,
    GraphicOverlay overlay) {
    this.processor = processor;
    this.bitmap = bitmap;
    this.padding = padding;
    this.overlay = overlay;
  }
  
  @Override
  public void onSuccess(Object results) {
    processor.onSuccess(bitmap, results, padding, overlay);
    // The result is drawn before the next pending frame starts; this flush is what keeps frames
    // flowing after each result.
    processor.flush(overlay);
  }
}
