/*
 * Drives y from a ValueAnimator. Each frame's value is written unconditionally, then update is
 * called, then DragController.applyAnimation receives the animator.
 */
package app.ui.infohead.drag;

import android.animation.ValueAnimator;

public class YAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final DragController controller;

    public YAnimatorUpdateListener(DragController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast assumes an integer animator, such as one from ValueAnimator.ofInt; a float
        // animator would throw ClassCastException.
        controller.layoutParams.y = (int) animation.getAnimatedValue();
        controller.update();
        DragController.applyAnimation(controller, animation);
    }
}
