/*
 * A bottom overlay window holding two icons at the same spot. ChatHeadManager calls show with
 * isOver's answer on every drag move and calls hide on release. isOver also decides whether a
 * released head is removed. The window is not touchable, so it never takes the drag from the head.
 */
package app.ui.infohead.drag;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The trash at the bottom of the screen: hidden until a head is dragged, its action icon grows
 * while a head is over it.
 */
public class TrashView extends FrameLayout {
    public final WindowManager.LayoutParams params;
    public final ImageView fixedIcon;
    public final ImageView actionIcon;
    public final int bottomMargin;
    public int iconWidth;
    public int iconHeight;
    public ChatHeadManager manager;

    public TrashView(Context context) {
        super(context);
        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.BOTTOM;
        // This is 32 dp in pixels, for example 64 at density 2. It sets the icons' bottom margin
        // and is also used by isOver, so the hit area stays on the icon.
        bottomMargin = (int) (32 * context.getResources().getDisplayMetrics().density);
        fixedIcon = new ImageView(context);
        actionIcon = new ImageView(context);
        LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        iconParams.bottomMargin = bottomMargin;
        addView(fixedIcon, iconParams);
        // The action icon gets a copy of the same params, so both icons sit at one spot.
        addView(actionIcon, new LayoutParams(iconParams));
        // INVISIBLE rather than GONE, so the window keeps its size while hidden.
        setVisibility(View.INVISIBLE);
    }

    /**
     * Whether the head's centre lies on the action icon, which sits centred above the bottom
     * margin of the screen.
     */
    public boolean isOver(DragChatHead head) {
        DisplayMetrics screen = head.screen();
        float iconX = screen.widthPixels / 2f;
        float iconY = screen.heightPixels - bottomMargin - iconHeight / 2f;
        float headX = head.params.x + head.getWidth() / 2f;
        float headY = head.params.y + head.getHeight() / 2f;
        // The tolerance is a full icon width and height around the icon's centre, not half of
        // each. While iconWidth and iconHeight are 0 it is 1 pixel. Example: on a screen 1080 wide
        // with an icon 100 wide, a head centre at x 600 is 60 away and counts as over.
        return Math.abs(headX - iconX) <= Math.max(iconWidth, 1) && Math.abs(headY - iconY) <= Math.max(iconHeight, 1);
    }

    public void show(boolean headOver) {
        setVisibility(View.VISIBLE);
        float scale = headOver ? 1.5f : 1.0f;
        actionIcon.setScaleX(scale);
        actionIcon.setScaleY(scale);
    }

    public void hide() {
        setVisibility(View.INVISIBLE);
    }
}
