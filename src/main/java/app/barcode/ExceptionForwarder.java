package app.barcode;

import c.b.a.b.o.d_2;

/** Forwards exception back to the processor. */
public class ExceptionForwarder implements d_2 {
    public final BarcodeFrameProcessor processor;

    public ExceptionForwarder(BarcodeFrameProcessor processor) {
        this.processor = processor;
    }

    @Override
    public void a(Exception e) {
        // Failure callback of the detection task; it only reports the error and does not call
        // flush.
        processor.onFailure(e);
    }
}
