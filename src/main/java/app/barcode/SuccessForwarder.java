package app.barcode;

import android.graphics.Bitmap;

import com.google.android.gms.tasks.OnSuccessListener;

import app.ui.FrameMetadata;

import com.org.routemadeeasy.utility.GraphicOverlay;

/** Forwards success detection results back to the processor, then processes the pending frame. */
public class SuccessForwarder implements OnSuccessListener {
  
  public final BarcodeFrameProcessor processor;
  /**
   * Bitmap, frame metadata and overlay of the frame this result belongs to, fixed when its
   * detection started.
   */
  public final Bitmap bitmap;
  public final FrameMetadata frameMetadata;
  public final GraphicOverlay overlay;
  
  public SuccessForwarder(
    BarcodeFrameProcessor processor,
    Bitmap bitmap,
    FrameMetadata frameMetadata,
    GraphicOverlay overlay) {
    this.processor = processor;
    this.bitmap = bitmap;
    this.frameMetadata = frameMetadata;
    this.overlay = overlay;
  }
  
  @Override
  public void onSuccess(Object results) {
    processor.onSuccess(bitmap, results, frameMetadata, overlay);
    // The result is drawn before the next pending frame starts; this flush is what keeps frames
    // flowing after each result.
    processor.flush(overlay);
  }
}
