// Stand-in for Firebase ML Vision's FirebaseVisionBarcodeDetectorOptions (see FirebaseVision): a
// mask of FirebaseVisionBarcode's FORMAT_ values, 0 for every format.
package com.google.firebase.ml.vision.barcode;

public class FirebaseVisionBarcodeDetectorOptions {
    final int barcodeFormats;

    private FirebaseVisionBarcodeDetectorOptions(int barcodeFormats) {
        this.barcodeFormats = barcodeFormats;
    }

    public static class Builder {
        private int barcodeFormats;

        public Builder setBarcodeFormats(int format, int... moreFormats) {
            barcodeFormats = format;
            for (int other : moreFormats) {
                barcodeFormats |= other;
            }
            return this;
        }

        public FirebaseVisionBarcodeDetectorOptions build() {
            return new FirebaseVisionBarcodeDetectorOptions(barcodeFormats);
        }
    }
}
