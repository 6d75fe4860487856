/*
 * A drawing surface shared between threads. lock guards the graphics list and the preview info, so
 * add, clear and setCameraInfo can run off the UI thread while onDraw reads them. setCameraInfo
 * gives the frame size from which each draw works out the scale factors that Graphic.translateX
 * applies.
 */
package com.org.routemadeeasy.utility;

import android.content.Context;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A view over the camera preview that draws a set of graphics, scaled from preview coordinates
 * to view coordinates.
 */
public class GraphicOverlay extends View {
    public final Object lock = new Object();
    public final List<Graphic> graphics = new ArrayList<>();
    public int previewWidth;
    public int previewHeight;
    public int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    /**
     * Recomputed on each draw. They stay 1 until a preview size is known.
     */
    public float widthScaleFactor = 1.0f;
    public float heightScaleFactor = 1.0f;

    /**
     * One item drawn on the overlay; x coordinates go through translateX, which mirrors them for
     * the front camera.
     */
    public abstract static class Graphic {
        public final GraphicOverlay overlay;

        public Graphic(GraphicOverlay overlay) {
            this.overlay = overlay;
        }

        public abstract void draw(Canvas canvas);

        /**
         * Example: a view 1080 wide and a preview 480 wide give a factor of 2.25. x 100 becomes
         * 225, or 1080 - 225 = 855 for the front camera.
         */
        public float translateX(float x) {
            float scaled = x * overlay.widthScaleFactor;
            if (overlay.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return overlay.getWidth() - scaled;
            }
            return scaled;
        }
    }

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clear() {
        synchronized (lock) {
            graphics.clear();
        }
        // add posts no redraw. Only clear and setCameraInfo do, and postInvalidate works from any
        // thread.
        postInvalidate();
    }

    public void add(Graphic graphic) {
        synchronized (lock) {
            graphics.add(graphic);
        }
    }

    /**
     * Sets the size of the frames that the graphics' coordinates refer to, and the camera facing.
     */
    public void setCameraInfo(int previewWidth, int previewHeight, int facing) {
        synchronized (lock) {
            this.previewWidth = previewWidth;
            this.previewHeight = previewHeight;
            this.facing = facing;
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (lock) {
            // With no preview size yet, the earlier factors are kept, so they never become
            // infinite.
            if (previewWidth != 0 && previewHeight != 0) {
                widthScaleFactor = (float) getWidth() / previewWidth;
                heightScaleFactor = (float) getHeight() / previewHeight;
            }
            // Drawing happens inside the lock, so add and clear wait for a draw to finish.
            for (Graphic graphic : graphics) {
                graphic.draw(canvas);
            }
        }
    }
}
