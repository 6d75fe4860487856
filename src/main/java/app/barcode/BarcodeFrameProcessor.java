package app.barcode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.util.Log;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;
import com.google.firebase.ml.vision.common.FirebaseVisionImageMetadata;

import app.ui.FrameProcessor;
import app.ui.FrameMetadata;

import com.org.routemadeeasy.utility.GraphicOverlay;

import java.io.ByteArrayOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Abstract base class for running barcode detection on camera frames.
 *
 * <p>The input and output are both associated with a {@link GraphicOverlay} which allows drawing
 * over the camera preview.
 *
 * <p>The input is NV21 image data from the camera; the original image is also converted to a
 * Bitmap for visualization.
 */
public abstract class BarcodeFrameProcessor<T> implements FrameProcessor {
  
  // Guarding both pending frame and processing frame.
  public ByteBuffer pendingBuffer;
  public FrameMetadata pendingFrame;
  
  /**
   * Non-null while a frame is being detected; enqueue starts detection only when both are null.
   */
  public ByteBuffer processingBuffer;
  public FrameMetadata processingFrame;
  
  /**
   * Called when the process of a frame has succeeded.
   *
   * @param originalCameraImage image with in Bitmap format
   * @param results             detected barcodes
   * @param frameMetadata       frame size, rotation and camera facing
   * @param graphicOverlay      This overlay shows the bitmap and tracking lines.
   */
  public abstract void onSuccess(
    Bitmap originalCameraImage,
    T results,
    FrameMetadata frameMetadata,
    GraphicOverlay graphicOverlay);
  
  /**
   * Called when the process of a frame has failed.
   *
   * @param e frame detection exception
   */
  public abstract void onFailure(Exception e);
  
  /**
   * Keeps only the newest frame: an unprocessed pending frame is replaced. While a detection runs,
   * the frame waits for the flush after that result.
   */
  public synchronized void enqueue(
    ByteBuffer pendingBuffer,
    FrameMetadata pendingFrame,
    GraphicOverlay graphicOverlay) {
    this.pendingBuffer = pendingBuffer;
    this.pendingFrame = pendingFrame;
    if (processingBuffer == null && processingFrame == null) {
      flush(graphicOverlay);
    }
  }
  
  public final synchronized void flush(GraphicOverlay graphicOverlay) {
    // Moves pending to processing. With nothing pending, the processing fields become null so the
    // next enqueue starts detection at once.
    processingBuffer = pendingBuffer;
    processingFrame = pendingFrame;
    pendingBuffer = null;
    pendingFrame = null;
    if (processingBuffer == null || processingFrame == null) {
      return;
    }
    
    detectInImage(processingBuffer, processingFrame, graphicOverlay);
  }
  
  /**
   * Detects barcodes in the supplied buffer.
   *
   * @param frameBuffer      nv21 buffer
   * @param frameMetadata    frame size, rotation and camera facing
   * @param graphicOverlay   graphic overlay
   */
  public final void detectInImage(
    ByteBuffer frameBuffer,
    FrameMetadata frameMetadata,
    GraphicOverlay graphicOverlay) {
    // Stays null if the bitmap conversion fails; detection still runs.
    Bitmap originalCameraImage = null;
    
    Preconditions.checkArgument(frameMetadata.width > 0, "Image buffer width should be positive.");
    Preconditions.checkArgument(frameMetadata.height > 0, "Image buffer height should be positive.");
    Preconditions.checkArgument(
      frameMetadata.rotation == 0
        || frameMetadata.rotation == 1
        || frameMetadata.rotation == 2
        || frameMetadata.rotation == 3);
    
    FirebaseVisionImageMetadata metadata =
      new FirebaseVisionImageMetadata.Builder()
        .setWidth(frameMetadata.width)
        .setHeight(frameMetadata.height)
        .setRotation(frameMetadata.rotation)
        .setFormat(ImageFormat.NV21)
        .build();
    
    // Copies the frame bytes out of the buffer.
    ((Buffer) frameBuffer).rewind();
    // The buffer is rewound first, so the copy starts at byte 0 and takes every byte up to the
    // limit.
    byte[] imageInBuffer = new byte[frameBuffer.limit()];
    frameBuffer.get(imageInBuffer, 0, imageInBuffer.length);
    
    // Create original bitmap to show in the UI.
    try {
      YuvImage image = new YuvImage(
        imageInBuffer, ImageFormat.NV21, frameMetadata.width, frameMetadata.height, null);
      ByteArrayOutputStream stream = new ByteArrayOutputStream();
      // JPEG quality 80 over the whole frame.
      image.compressToJpeg(
        new Rect(0, 0, frameMetadata.width, frameMetadata.height), 80, stream);
      
      Bitmap bmp = BitmapFactory.decodeByteArray(stream.toByteArray(), 0, stream.size());
      
      stream.close();
      
      // Rotate by the frame's rotation and mirror for a non-zero camera facing.
      int rotationDegrees = 0;
      // Each code is a quarter turn: 1 is 90, 2 is 180, 3 is 270 degrees; 0 leaves the image
      // unrotated.
      switch (frameMetadata.rotation) {
        case 1:
          rotationDegrees = 90;
          break;
        case 2:
          rotationDegrees = 180;
          break;
        case 3:
          rotationDegrees = 270;
      }
      Matrix rotationMatrix = new Matrix();
      rotationMatrix.postRotate(rotationDegrees);
      if (frameMetadata.cameraFacing != 0) {
        // Applied after the rotation, so the horizontal mirror acts on the already rotated image.
        rotationMatrix.postScale(-1f, 1f);
      }
      originalCameraImage =
        Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), rotationMatrix, true);
      
    } catch (Exception e) {
      // Conversion errors are only logged.
      Log.e("VisionProcessorBase", "Error: " + e.getMessage());
    }
    FirebaseVisionImage img = FirebaseVisionImage.fromByteBuffer(frameBuffer, metadata);
    // Assumes this is a BarcodeProcessor; any other subclass throws ClassCastException here.
    Task task = ((BarcodeProcessor) this).detector.detectInImage(img);
    
    task.addOnSuccessListener(new SuccessForwarder(this, originalCameraImage, frameMetadata, graphicOverlay));
    ExceptionForwarder failureForwarder = new ExceptionForwarder(this, graphicOverlay);
    task.addOnFailureListener(TaskExecutors.MAIN_THREAD, failureForwarder);
  }
}
