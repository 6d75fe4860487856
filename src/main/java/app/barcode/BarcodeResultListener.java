package app.barcode;

/**
 * Barcode value retrieval listener
 *
 */
public interface BarcodeResultListener {
    /**
     * Receives the values read from a scanned barcode
     *
     * @param barcodes non-empty parts of a "|"-separated barcode value
     */
    void onBarcodesFound(String[] barcodes);
}
