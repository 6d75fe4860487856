package app.barcode;

import com.google.android.gms.tasks.OnFailureListener;

/** Forwards exception back to the processor. */
public class ExceptionForwarder implements OnFailureListener {
    public final BarcodeFrameProcessor processor;

    public ExceptionForwarder(BarcodeFrameProcessor processor) {
        this.processor = processor;
    }

    @Override
    public void onFailure(Exception e) {
        // Failure callback of the detection task; it only reports the error and does not call
        // flush.
        processor.onFailure(e);
    }
}
