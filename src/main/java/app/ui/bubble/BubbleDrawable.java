/*
 * Draws a bubble background from two resource drawables: a mask whose shape is filled with a
 * single color, and a shadow laid over it. Bounds set on this drawable are passed to both, and its
 * padding is the mask's padding.
 */
package app.ui.bubble;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.google.maps.android.R;

public class BubbleDrawable extends Drawable {
  public final Drawable maskDrawable;
  public final Drawable shadowDrawable;
  public int color = Color.WHITE;
  
  public BubbleDrawable(Context context) {
    maskDrawable = ContextCompat.getDrawable(context, R.drawable.amu_bubble_mask);
    shadowDrawable = ContextCompat.getDrawable(context, R.drawable.amu_bubble_shadow);
  }
  
  @Override
  public void setBounds(int left, int top, int right, int bottom) {
    maskDrawable.setBounds(left, top, right, bottom);
    shadowDrawable.setBounds(left, top, right, bottom);
  }
  
  @Override
  public void setBounds(Rect bounds) {
    maskDrawable.setBounds(bounds);
    shadowDrawable.setBounds(bounds);
  }
  
  @Override
  public void draw(Canvas canvas) {
    maskDrawable.draw(canvas);
    // SRC_IN keeps the color only where the canvas already has coverage, so the freshly drawn
    // mask's shape takes the color; the shadow is drawn afterwards so it is not tinted.
    canvas.drawColor(color, PorterDuff.Mode.SRC_IN);
    shadowDrawable.draw(canvas);
  }
  
  @Override
  public void setAlpha(int alpha) {
    // Callers must not set alpha or a color filter on this drawable; both throw.
    throw new UnsupportedOperationException();
  }
  
  @Override
  public void setColorFilter(ColorFilter colorFilter) {
    throw new UnsupportedOperationException();
  }
  
  @Override
  public int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }
  
  @Override
  public boolean getPadding(Rect padding) {
    return maskDrawable.getPadding(padding);
  }
}
