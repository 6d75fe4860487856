/*
 * An overlay graphic that paints one fixed bitmap across the whole canvas on each draw.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.org.routemadeeasy.utility.GraphicOverlay;

/**
 * Draws the camera frame's bitmap over the whole overlay.
 */
public class BitmapGraphic extends GraphicOverlay.Graphic {
    public final Bitmap bitmap;

    public BitmapGraphic(GraphicOverlay overlay, Bitmap bitmap) {
        super(overlay);
        this.bitmap = bitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        // A null source rect takes the whole bitmap, which is stretched to the canvas size without
        // keeping its aspect ratio.
        canvas.drawBitmap(bitmap, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
    }
}
