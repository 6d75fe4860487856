/*
 * Writes each DynamicAnimation frame to the controller's y layout parameter, skipping unchanged
 * positions and frames that arrive while a value animator is active.
 */
package app.ui.infohead.drag;

import androidx.dynamicanimation.animation.DynamicAnimation;

public class VerticalMoveListener implements DynamicAnimation.OnAnimationUpdateListener {
    public final DragController controller;

    public VerticalMoveListener(DragController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationUpdate(DynamicAnimation dynamicAnimation, float value, float velocity) {
        // Math.round rounds halves upward: 7.5 becomes 8, and -7.5 becomes -7.
        int safeValue = Math.round(value);

        if (controller.layoutParams.y == safeValue ||
                controller.activeAnimator != null) {
            return;
        }

        controller.layoutParams.y = safeValue;
        controller.update();
    }
}
