// Stand-in for Firebase ML Vision's FirebaseVisionImage (see FirebaseVision): a frame buffer with
// its metadata.
package com.google.firebase.ml.vision.common;

import java.nio.ByteBuffer;

public class FirebaseVisionImage {
    private final ByteBuffer buffer;
    private final FirebaseVisionImageMetadata metadata;

    private FirebaseVisionImage(ByteBuffer buffer, FirebaseVisionImageMetadata metadata) {
        this.buffer = buffer;
        this.metadata = metadata;
    }

    /**
     * The only factory here; the real class also takes bitmaps and media images.
     */
    public static FirebaseVisionImage fromByteBuffer(ByteBuffer byteBuffer, FirebaseVisionImageMetadata metadata) {
        return new FirebaseVisionImage(byteBuffer, metadata);
    }

    public ByteBuffer getByteBuffer() {
        return buffer;
    }

    public FirebaseVisionImageMetadata getMetadata() {
        return metadata;
    }
}
