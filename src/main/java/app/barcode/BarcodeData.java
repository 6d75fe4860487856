package app.barcode;

import java.io.Serializable;

/**
 * Fields are boxed, so posX and posY may be null.
 */
public class BarcodeData implements Serializable {
  
  public Double posX;
  public Double posY;
  public String label;
  public String hint;
  
}
