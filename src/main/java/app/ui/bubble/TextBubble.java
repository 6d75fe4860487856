/*
 * Builds a text bubble view: an inflated container whose background is a BubbleDrawable, holding a
 * text view inside a RotationLayout. Setting the bubble color updates the drawable's color and
 * copies its padding onto the container, and getRotatedAnchor remaps an anchor coordinate by
 * anchorMode.
 */
package app.ui.bubble;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.maps.android.R;
import com.google.maps.android.ui.RotationLayout;

public class TextBubble {
  public final Context context;
  public BubbleDrawable bubbleDrawable;
  public ViewGroup container;
  public RotationLayout rotationLayout;
  public TextView textView;
  public float anchorU = 0.5f;
  public float anchorV = 1.0f;
  /**
   * Defaults to 0, for which getRotatedAnchor returns u unchanged; values other than 0 to 3 make
   * it throw.
   */
  public int anchorMode;
  
  /** Creates a TextBubble that displays a simple text bubble. */
  public TextBubble(Context context) {
    this.context = context;
    this.bubbleDrawable = new BubbleDrawable(this.context);
    container = (ViewGroup) LayoutInflater.from(this.context).inflate(R.layout.amu_text_bubble, null);
    rotationLayout = (RotationLayout) container.getChildAt(0);
    textView = rotationLayout.findViewById(R.id.amu_text);
    // Runs after bubbleDrawable and textView are assigned, since both setters use them.
    setBubbleColor(Color.WHITE);
    setTextAppearance(this.context, R.style.amu_Bubble_TextAppearance_Dark);
  }
  
  
  /** Sets the background color of the text bubble. */
  public void setBubbleColor(int color) {
    bubbleDrawable.color = color;
    container.setBackgroundDrawable(bubbleDrawable);
  
    if (bubbleDrawable != null) {
      Rect padding = new Rect();
      bubbleDrawable.getPadding(padding);
      // Insets the container's content by the drawable's padding, which comes from the mask.
      container.setPadding(padding.left, padding.top, padding.right, padding.bottom);
    } else {
      container.setPadding(0, 0, 0, 0);
    }
  }
  
  /** Gets an anchor coordinate adjusted for the rotation mode. */
  public final float getRotatedAnchor(float u, float v) {
    // For example, with u 0.5 and v 1.0, mode 2 returns 0.5 and mode 1 returns 0.
    switch (anchorMode) {
      case 0:
        return u;
      case 3:
        return v;
      case 2:
        return 1 - u;
      case 1:
        return 1 - v;
    }
    throw new IllegalStateException();
  }
  
  /** Sets the style of the bubble text. */
  public void setTextAppearance(Context context, int resid) {
    if (textView != null) {
      textView.setTextAppearance(context, resid);
    }
  }
  
}
