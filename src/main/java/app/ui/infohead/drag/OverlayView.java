package app.ui.infohead.drag;

import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

/**
 * A full-screen, untouchable, invisible window that follows the screen's layout: it keeps the
 * heads inside the screen and, in state 3, hides them while another app is fullscreen.
 */
public class OverlayView extends View implements ViewTreeObserver.OnGlobalLayoutListener {
    public final CutoutHelper helper;
    public final WindowManager.LayoutParams params;

    public OverlayView(CutoutHelper helper) {
        super(helper.context);
        this.helper = helper;
        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSPARENT);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onGlobalLayout() {
        // With no status bar above the visible frame, the app in front is fullscreen.
        Rect frame = new Rect();
        getWindowVisibleDisplayFrame(frame);
        boolean fullscreen = isAttachedToWindow() && frame.top == 0;
        for (DragChatHead head : helper.chatHeads) {
            head.setSafeArea(helper.safeArea);
            head.keepInside();
            if (helper.state == 3) {
                head.setVisibility(fullscreen ? View.GONE : View.VISIBLE);
            }
        }
    }
}
