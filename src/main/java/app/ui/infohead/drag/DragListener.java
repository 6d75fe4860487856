package app.ui.infohead.drag;

/**
 * Told where the route head is and when it is closed.
 */
public interface DragListener {
    /**
     * @param isMoving true while the head is dragged, false once it has settled at x, y
     */
    void onPositionChanged(boolean isMoving, int x, int y);

    /**
     * The last head was dropped on the trash.
     */
    void onClose();
}
