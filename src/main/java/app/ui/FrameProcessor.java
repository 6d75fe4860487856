package app.ui;

import com.org.routemadeeasy.utility.GraphicOverlay;

import java.nio.ByteBuffer;

/**
 * Takes camera frames one at a time and detects what they show.
 */
public interface FrameProcessor {

    /**
     * Hands over an NV21 frame with its size, rotation and camera facing.
     */
    void enqueue(ByteBuffer data, FrameMetadata frameMetadata, GraphicOverlay graphicOverlay);

    /**
     * Stops the processor and releases what it holds.
     */
    void stop();
}
