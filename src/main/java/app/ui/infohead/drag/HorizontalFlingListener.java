/*
 * Applies each frame of a horizontal fling to the dragged view's x position. Frames are skipped
 * when they would not change the rounded position, or when they arrive while the controller has a
 * value animator running.
 */
package app.ui.infohead.drag;

import androidx.dynamicanimation.animation.DynamicAnimation;

public class HorizontalFlingListener implements DynamicAnimation.OnAnimationUpdateListener {
    public final DragController controller;

    public HorizontalFlingListener(DragController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationUpdate(DynamicAnimation dynamicAnimation, float value, float velocity) {
        int safeValue = Math.round(value);
        if (controller.layoutParams.x == safeValue ||
                controller.activeAnimator != null) {
            return;
        }

        controller.layoutParams.x = safeValue;
        controller.update();
    }
}
