/*
 * A head window that moves by rewriting its own WindowManager.LayoutParams and pushing them
 * through DragController.update. handleTouch tracks a drag from the down point and reports each
 * move and the release to the manager held in dragListener. The manager then either removes the
 * head or calls settle. Every settle path ends in settled, which reports the resting spot. All
 * bounds come from the screen size, margin, safeArea and the head's measured size, so they hold
 * only after layout.
 */
package app.ui.infohead.drag;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.FlingAnimation;
import androidx.dynamicanimation.animation.FloatValueHolder;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

/**
 * A head in its own overlay window. A touch that moves more than dragThreshold pixels drags it;
 * a shorter one reaches the content as a click. Released, it settles at the nearer side edge.
 */
public class DragChatHead extends FrameLayout {
    public final WindowManager windowManager;
    /**
     * The same object is the controller's layoutParams, so x and y written here are what update
     * pushes.
     */
    public final WindowManager.LayoutParams params;
    public final DragController controller;
    /**
     * Insets to keep clear of, copied in by the overlay from the manager. While empty, only the
     * margin applies.
     */
    public final Rect safeArea = new Rect();
    public ChatHeadManager dragListener;
    /**
     * Where the head is placed when first laid out; Integer.MIN_VALUE takes the default spot.
     */
    public int startX = Integer.MIN_VALUE;
    public int startY = Integer.MIN_VALUE;
    public float scale = 1.0f;
    public int margin;
    public int dragThreshold;
    public boolean usePhysics;
    public boolean animate = true;
    /**
     * Set on the first layout so the start placement runs only once.
     */
    public boolean placed;
    /**
     * True from the move that passes dragThreshold until the release.
     */
    public boolean dragging;
    public float downRawX;
    public float downRawY;
    public int downX;
    /**
     * Window position at ACTION_DOWN. Each move adds the finger's total offset to it, so rounding
     * errors never build up.
     */
    public int downY;
    /**
     * Replaced on each ACTION_DOWN. Its velocity in pixels per second starts the fling.
     */
    public VelocityTracker velocityTracker;

    public DragChatHead(Context context) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.TRANSLUCENT);
        // With LEFT|TOP gravity, params.x and params.y are the window's top-left corner in screen
        // pixels.
        params.gravity = Gravity.LEFT | Gravity.TOP;
        controller = new DragController(this, windowManager);
    }

    public void setSafeArea(Rect safeArea) {
        this.safeArea.set(safeArea);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Placement waits for layout because maxX and maxY need getWidth and getHeight.
        if (!placed) {
            placed = true;
            setScaleX(scale);
            setScaleY(scale);
            // keepInside clamps Integer.MAX_VALUE to maxX, so by default the head starts at the
            // right edge, halfway down the screen.
            params.x = startX == Integer.MIN_VALUE ? Integer.MAX_VALUE : startX;
            params.y = startY == Integer.MIN_VALUE ? screen().heightPixels / 2 : startY;
            keepInside();
        }
    }

    public DisplayMetrics screen() {
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    public int minX() {
        return safeArea.left + margin;
    }

    public int maxX() {
        // Math.max keeps the range from being empty: if the head is wider than the room left, maxX
        // equals minX. Example: a screen 1080 wide, no insets, margin 20 and a head 150 wide give
        // 1080 - 20 - 150 = 910.
        return Math.max(minX(), screen().widthPixels - safeArea.right - margin - getWidth());
    }

    public int minY() {
        return safeArea.top + margin;
    }

    public int maxY() {
        return Math.max(minY(), screen().heightPixels - safeArea.bottom - margin - getHeight());
    }

    /**
     * Moves the head back inside the screen less margin and safe area.
     */
    public void keepInside() {
        params.x = Math.min(Math.max(params.x, minX()), maxX());
        params.y = insideY(params.y);
        controller.update();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning true once a drag starts takes the gesture away from the child views. Before
        // that they still receive it, so a short tap clicks.
        return handleTouch(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        handleTouch(event);
        // Always true, so the rest of the gesture keeps coming here even when no child took the
        // down.
        return true;
    }

    /**
     * Follows one touch; returns true while it is a drag.
     */
    public boolean handleTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                }
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(event);
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downX = params.x;
                downY = params.y;
                dragging = false;
                // applyAnimation reports only for the active animator, so clearing it stops a
                // running ValueAnimator from reporting its end.
                controller.activeAnimator = null;
                break;
            case MotionEvent.ACTION_MOVE:
                velocityTracker.addMovement(event);
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // Example: with a threshold of 10, an offset of 6, 8 is exactly 10 and not more,
                // so the head stays put. One more pixel starts the drag.
                if (!dragging && Math.hypot(dx, dy) > dragThreshold) {
                    dragging = true;
                }
                if (dragging) {
                    params.x = downX + Math.round(dx);
                    params.y = downY + Math.round(dy);
                    controller.update();
                    dragListener.onHeadDragged(this);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a drag is handed to the manager. Returning true keeps the up from the
                // children, while a plain tap falls through to return false.
                if (dragging) {
                    dragging = false;
                    velocityTracker.addMovement(event);
                    // A unit of 1000 gives pixels per second, the unit FlingAnimation takes as its
                    // start velocity.
                    velocityTracker.computeCurrentVelocity(1000);
                    dragListener.onHeadReleased(this);
                    return true;
                }
                break;
        }
        return dragging;
    }

    /**
     * Moves the head to the nearer side edge, inside the screen: by physics, by a ValueAnimator per
     * axis, or at once.
     */
    public void settle() {
        if (!animate) {
            params.x = nearerEdge(params.x);
            params.y = insideY(params.y);
            controller.update();
            settled();
        } else if (usePhysics) {
            // A fling starts where the head was let go, even beyond the edges.
            FlingAnimation flingX = new FlingAnimation(new FloatValueHolder(params.x))
                    .setStartVelocity(velocityTracker.getXVelocity())
                    .setMinValue(Math.min(minX(), params.x)).setMaxValue(Math.max(maxX(), params.x));
            // DynamicAnimation requires the start value to lie between min and max, so each range
            // is widened to include the current position.
            FlingAnimation flingY = new FlingAnimation(new FloatValueHolder(params.y))
                    .setStartVelocity(velocityTracker.getYVelocity())
                    .setMinValue(Math.min(minY(), params.y)).setMaxValue(Math.max(maxY(), params.y));
            flingX.addUpdateListener(new HorizontalFlingListener(controller));
            flingY.addUpdateListener(new VerticalFlingListener(controller));
            // The spring to the edge starts once both flings have stopped.
            whenBothEnd(flingX, flingY, this::springToEdge);
            flingX.start();
            flingY.start();
        } else {
            // The targets are fixed at start. Example: x 400 on a screen 1080 wide with a head 150
            // wide has its centre at 475, which is under 540, so it goes to minX.
            ValueAnimator animatorX = ValueAnimator.ofInt(params.x, nearerEdge(params.x));
            ValueAnimator animatorY = ValueAnimator.ofInt(params.y, insideY(params.y));
            animatorX.addUpdateListener(new XAnimatorUpdateListener(controller));
            animatorY.addUpdateListener(new YAnimatorUpdateListener(controller));
            // Both run the same frames; the one started last updates last, so it reports.
            controller.activeAnimator = animatorY;
            animatorX.start();
            animatorY.start();
        }
    }

    public void springToEdge() {
        // The targets come from where the flings stopped, which may lie beyond the edges.
        SpringAnimation springX = new SpringAnimation(new FloatValueHolder(params.x))
                .setSpring(new SpringForce(nearerEdge(params.x)));
        SpringAnimation springY = new SpringAnimation(new FloatValueHolder(params.y))
                .setSpring(new SpringForce(insideY(params.y)));
        springX.addUpdateListener(new HorizontalMoveListener(controller));
        springY.addUpdateListener(new VerticalMoveListener(controller));
        whenBothEnd(springX, springY, this::settled);
        springX.start();
        springY.start();
    }

    /**
     * Runs then once both animations have ended, unless one was canceled.
     */
    public static void whenBothEnd(DynamicAnimation<?> first, DynamicAnimation<?> second, Runnable then) {
        // Both animations share one listener, and DynamicAnimation clears its running flag before
        // it calls end listeners. Only the later of the two therefore sees both stopped and runs
        // then.
        DynamicAnimation.OnAnimationEndListener ended = (animation, canceled, value, velocity) -> {
            if (!canceled && !first.isRunning() && !second.isRunning()) {
                then.run();
            }
        };
        first.addEndListener(ended);
        second.addEndListener(ended);
    }

    public int insideY(int y) {
        // Clamps y to the range minY to maxY. maxY is never below minY, so the result is defined
        // for any head size.
        return Math.min(Math.max(y, minY()), maxY());
    }

    public int nearerEdge(int x) {
        // Compares the head's centre with the screen's centre. A tie goes to maxX.
        return x + getWidth() / 2 < screen().widthPixels / 2 ? minX() : maxX();
    }

    /**
     * The head has come to rest.
     */
    public void settled() {
        dragListener.onHeadSettled(this);
    }
}
