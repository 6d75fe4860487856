/*
 * Writes each frame of a DynamicAnimation to the controller's x layout parameter and then calls
 * update. The float value is rounded to whole pixels first, so 12.4 and 11.6 both become 12, and a
 * second such frame causes no update call.
 */
package app.ui.infohead.drag;

import androidx.dynamicanimation.animation.DynamicAnimation;

public class HorizontalMoveListener implements DynamicAnimation.OnAnimationUpdateListener {
    public final DragController controller;

    public HorizontalMoveListener(DragController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationUpdate(DynamicAnimation animation, float value, float velocity) {
        int safeValue = Math.round(value);
        // Don't update the position if unnecessary or while an animator is set
        if (controller.layoutParams.x == safeValue ||
                controller.activeAnimator != null) {
            return;
        }

        controller.layoutParams.x = safeValue;
        controller.update();
    }

}
