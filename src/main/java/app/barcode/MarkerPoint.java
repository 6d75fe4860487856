/*
 * Serializable holder for one marker's position, label and hint, with no behaviour of its own.
 */
package app.barcode;

import java.io.Serializable;

/**
 * Fields are boxed, so latitude and longitude may be null.
 */
public class MarkerPoint implements Serializable {
  
  public Double latitude;
  public Double longitude;
  public String label;
  public String hint;
  
}
