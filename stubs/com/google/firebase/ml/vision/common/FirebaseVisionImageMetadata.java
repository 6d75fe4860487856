// Stand-in for Firebase ML Vision's FirebaseVisionImageMetadata (see FirebaseVision): a frame's
// width, height and rotation (0 to 3 quarter turns). Frames are NV21, the one format the app gives.
package com.google.firebase.ml.vision.common;

public class FirebaseVisionImageMetadata {
    private final int width;
    private final int height;
    private final int rotation;

    private FirebaseVisionImageMetadata(int width, int height, int rotation) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRotation() {
        return rotation;
    }

    public static class Builder {
        private int width;
        private int height;
        private int rotation;

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setRotation(int rotation) {
            this.rotation = rotation;
            return this;
        }

        /**
         * The format argument is ignored, unlike the real builder, which keeps it in the metadata.
         */
        public Builder setFormat(int format) {
            return this;
        }

        public FirebaseVisionImageMetadata build() {
            return new FirebaseVisionImageMetadata(width, height, rotation);
        }
    }
}
