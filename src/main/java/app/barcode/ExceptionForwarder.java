package app.barcode;

import com.google.android.gms.tasks.OnFailureListener;

import com.org.routemadeeasy.utility.GraphicOverlay;

/** Forwards exception back to the processor. */
public class ExceptionForwarder implements OnFailureListener {
    public final BarcodeFrameProcessor processor;
    public final GraphicOverlay overlay;

    public ExceptionForwarder(BarcodeFrameProcessor processor, GraphicOverlay overlay) {
        this.processor = processor;
        this.overlay = overlay;
    }

    @Override
    public void onFailure(Exception e) {
        // Failure callback of the detection task; it reports the error, then flushes like a
        // result so that the next frame is still detected.
        processor.onFailure(e);
        processor.flush(overlay);
    }
}
