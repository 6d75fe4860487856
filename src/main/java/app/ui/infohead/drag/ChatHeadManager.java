/*
 * Owns the floating heads and turns each head's drag, release and settle into DragListener calls.
 * A head calls onHeadDragged while it moves, which shows the trash and reports the position. It
 * calls onHeadReleased when let go, which either removes the head or starts its settle. It calls
 * onHeadSettled once it rests. The overlay reads chatHeads, safeArea and state on every layout to
 * keep the heads inside the screen.
 */
package app.ui.infohead.drag;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the heads, the trash and the overlay in the WindowManager and follows each head's drag.
 * State 1 shows the heads, 2 hides them, 3 hides them while another app is fullscreen.
 */
public class ChatHeadManager {
    public final Context context;
    public final DragListener listener;
    public final WindowManager windowManager;
    public final TrashView trashView;
    public final OverlayView overlay;
    /**
     * Copied into every head by the overlay on each layout, so a change moves the heads at the
     * next layout.
     */
    public final Rect safeArea = new Rect();
    public final List<DragChatHead> chatHeads = new ArrayList<>();
    /**
     * After a head is trashed this becomes the first remaining head, or null once none remain.
     */
    public DragChatHead activeChatHead;
    public int state = 1;

    public ChatHeadManager(Context context, DragListener listener) {
        this.context = context;
        this.listener = listener;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        trashView = new TrashView(context);
        overlay = new OverlayView(this);
    }

    /**
     * The display cutout's safe insets, or an empty Rect where there is no cutout.
     */
    public static Rect getCutoutSafeArea(Activity activity) {
        Rect safeArea = new Rect();
        // Below Android P there is no cutout API, and the root insets are null until the decor
        // view is attached. Both cases return the empty Rect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            DisplayCutout cutout = insets != null ? insets.getDisplayCutout() : null;
            if (cutout != null) {
                safeArea.set(cutout.getSafeInsetLeft(), cutout.getSafeInsetTop(), cutout.getSafeInsetRight(),
                        cutout.getSafeInsetBottom());
            }
        }
        return safeArea;
    }

    public void setState(int state) {
        this.state = state;
        for (DragChatHead head : chatHeads) {
            head.setVisibility(state == 2 ? View.GONE : View.VISIBLE);
        }
        // In state 3 the overlay's check runs at once, so heads just made visible are hidden again
        // if the front app is already fullscreen.
        if (state == 3) {
            overlay.onGlobalLayout();
        }
    }

    public void removeAll() {
        for (DragChatHead head : chatHeads) {
            removeWindow(head);
        }
        chatHeads.clear();
        activeChatHead = null;
        removeWindow(trashView);
        removeWindow(overlay);
    }

    public void removeWindow(View view) {
        // A view that never got a window, or has already lost it, is skipped, so removeAll may run
        // more than once.
        if (view.getParent() != null) {
            windowManager.removeViewImmediate(view);
        }
    }

    public void onHeadDragged(DragChatHead head) {
        trashView.show(trashView.isOver(head));
        listener.onPositionChanged(true, head.params.x, head.params.y);
    }

    /**
     * A head dropped on the trash is removed, and with the last one the trash, the overlay and the
     * listener close; any other head settles at a side edge.
     */
    public void onHeadReleased(DragChatHead head) {
        trashView.hide();
        if (!trashView.isOver(head)) {
            head.settle();
            return;
        }
        removeWindow(head);
        chatHeads.remove(head);
        activeChatHead = chatHeads.isEmpty() ? null : chatHeads.get(0);
        // With the last head gone, removeAll also takes down the trash and the overlay before the
        // listener hears onClose.
        if (chatHeads.isEmpty()) {
            removeAll();
            listener.onClose();
        }
    }

    public void onHeadSettled(DragChatHead head) {
        listener.onPositionChanged(false, head.params.x, head.params.y);
    }
}
