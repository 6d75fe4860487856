package app.ui;

/**
 * Immutable: the four offsets are final and set only in the constructor.
 */
public class Padding {
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public Padding(int left, int top, int right, int bottom, PaddingOptions padding) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
