/*
 * Wraps the window update for one head and decides when a settle driven by a ValueAnimator has
 * finished. It shares the head's params object, so the head and the animation listeners write the
 * same x and y.
 */
package app.ui.infohead.drag;

import android.animation.ValueAnimator;
import android.view.WindowManager;

/**
 * Moves one head's window: the animation listeners write layoutParams and call update().
 */
public class DragController {
    public final DragChatHead chatHead;
    public final WindowManager windowManager;
    public final WindowManager.LayoutParams layoutParams;
    /**
     * The running ValueAnimator, or null; while it is set the physics listeners leave the position
     * alone.
     */
    public ValueAnimator activeAnimator;

    public DragController(DragChatHead chatHead, WindowManager windowManager) {
        this.chatHead = chatHead;
        this.windowManager = windowManager;
        this.layoutParams = chatHead.params;
    }

    /**
     * Pushes layoutParams to the head's window, once the head has one.
     */
    public void update() {
        // updateViewLayout throws for a view that WindowManager has not added, so changes wait in
        // layoutParams until the head has a window.
        if (chatHead.getParent() != null) {
            windowManager.updateViewLayout(chatHead, layoutParams);
        }
    }

    /**
     * Called on each animator frame; when the active animator has finished, it is dropped and the
     * head reports where it settled.
     */
    public static void applyAnimation(DragController controller, ValueAnimator animation) {
        // An identity check. Nothing is reported for the X animator, or after ACTION_DOWN has set
        // activeAnimator to null.
        if (animation.getAnimatedFraction() >= 1f && controller.activeAnimator == animation) {
            controller.activeAnimator = null;
            controller.chatHead.settled();
        }
    }
}
