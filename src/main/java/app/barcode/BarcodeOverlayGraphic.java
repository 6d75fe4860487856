package app.barcode;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcode;
import com.org.routemadeeasy.utility.GraphicOverlay;

/**
 * Graphic instance for rendering barcode bounds and value within an associated graphic
 * overlay view.
 */
public class BarcodeOverlayGraphic extends GraphicOverlay.Graphic {
  
  private static final int TEXT_COLOR = Color.WHITE;
  
  public final Paint borderPaint;
  public final Paint textPaint;
  public final FirebaseVisionBarcode barcode;
  
  public BarcodeOverlayGraphic(GraphicOverlay overlay, FirebaseVisionBarcode barcode) {
    super(overlay);
    
    this.barcode = barcode;
    
    borderPaint = new Paint();
    borderPaint.setColor(TEXT_COLOR);
    borderPaint.setStyle(Paint.Style.STROKE);
    // Outline only, 4 px wide, in the same white as the text.
    borderPaint.setStrokeWidth(4.0f);
    
    textPaint = new Paint();
    textPaint.setColor(TEXT_COLOR);
    textPaint.setTextSize(54.0f);
  }
  
  /** Draws the barcode bounds and its value on the supplied canvas. */
  @Override
  public void draw(Canvas canvas) {
    // Throws rather than silently drawing nothing when no barcode was given.
    if (barcode == null) {
      throw new IllegalStateException("Attempting to draw a null barcode.");
    }
    
    // Draws the bounding box around the barcode.
    RectF rect = new RectF(barcode.getBoundingBox());
    // x goes through translateX, while y is only multiplied by heightScaleFactor.
    rect.left = translateX(rect.left);
    rect.top *= overlay.heightScaleFactor;
    rect.right = translateX(rect.right);
    rect.bottom *= overlay.heightScaleFactor;
    canvas.drawRect(rect, borderPaint);
    
    // Draws a label at the bottom of the barcode indicate the barcode value that was detected.
    canvas.drawText(barcode.getDisplayValue(), rect.left, rect.bottom, textPaint);
    
  }
}
