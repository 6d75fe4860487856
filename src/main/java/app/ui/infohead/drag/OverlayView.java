/*
 * An invisible full-screen window kept only for its callbacks. Layout passes and system UI changes
 * both run onGlobalLayout, and ChatHeadManager.setState calls it directly. It clamps every head to
 * the manager's safe area and, in state 3, matches each head's visibility to the fullscreen flag.
 */
package app.ui.infohead.drag;

import android.graphics.PixelFormat;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

/**
 * A full-screen, untouchable, invisible window that follows the screen's layout: it keeps the
 * heads inside the screen and, in state 3, hides them while another app is fullscreen.
 */
public class OverlayView extends View implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ChatHeadManager manager;
    public final WindowManager.LayoutParams params;
    public int systemUiVisibility;

    public OverlayView(ChatHeadManager manager) {
        super(manager.context);
        this.manager = manager;
        // MATCH_PARENT with LAYOUT_IN_SCREEN makes this window's layout follow the whole screen.
        // NOT_TOUCHABLE passes every touch to the windows below.
        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSPARENT);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is registered only while the view is attached and removed on detach, so a
        // removed overlay no longer moves the heads.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        super.onDetachedFromWindow();
    }

    /**
     * The system UI flags of the screen, which every window is told of; the app in front hides the
     * status bar with SYSTEM_UI_FLAG_FULLSCREEN.
     */
    @Override
    public void onWindowSystemUiVisibilityChanged(int visible) {
        super.onWindowSystemUiVisibilityChanged(visible);
        systemUiVisibility = visible;
        onGlobalLayout();
    }

    @Override
    public void onGlobalLayout() {
        // systemUiVisibility stays 0 until the first callback, so until then the heads count as
        // not fullscreen.
        boolean fullscreen = (systemUiVisibility & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0;
        for (DragChatHead head : manager.chatHeads) {
            head.setSafeArea(manager.safeArea);
            head.keepInside();
            if (manager.state == 3) {
                head.setVisibility(fullscreen ? View.GONE : View.VISIBLE);
            }
        }
    }
}
