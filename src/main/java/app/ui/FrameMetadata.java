/*
 * A value passed with each frame to FrameProcessor.enqueue. ScanBarCode gives the rotation in
 * quarter turns and the facing as a Camera constant.
 */
package app.ui;

/**
 * Immutable: a camera frame's size, rotation and camera facing, set only in the constructor.
 */
public class FrameMetadata {
    public final int width;
    public final int height;
    public final int rotation;
    public final int cameraFacing;

    public FrameMetadata(int width, int height, int rotation, int cameraFacing) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.cameraFacing = cameraFacing;
    }
}
