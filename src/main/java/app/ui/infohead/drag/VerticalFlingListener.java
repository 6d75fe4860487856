/*
 * The vertical counterpart of the horizontal fling listener: each fling frame is rounded and
 * written to the controller's y parameter, then update is called.
 */
package app.ui.infohead.drag;

import androidx.dynamicanimation.animation.DynamicAnimation;

public class VerticalFlingListener implements DynamicAnimation.OnAnimationUpdateListener {
    public final DragController controller;

    public VerticalFlingListener(DragController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationUpdate(DynamicAnimation dynamicAnimation, float value, float velocity) {
        int safeValue = Math.round(value);

        // Frames are dropped while activeAnimator is set, so the fling and the value animator
        // never both write y.
        if (controller.layoutParams.y == safeValue ||
                controller.activeAnimator != null) {
            return;
        }

        controller.layoutParams.y = safeValue;
        controller.update();
    }
}
