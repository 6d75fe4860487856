package app.barcode;

import android.content.DialogInterface;

import com.org.routemadeeasy.MainActivity;

/**
 * Restarts the activity when a dialog button is clicked.
 */
public class DialogRestartListener implements DialogInterface.OnClickListener {
  
  public final MainActivity activity;
  
  public DialogRestartListener(MainActivity activity) {
    this.activity = activity;
  }
  
  /**
   * Restart the activity
   *
   * @param dialog dialog that was clicked
   * @param which  button that was clicked
   */
  @Override
  public void onClick(DialogInterface dialog, int which) {
    // finish does not end the activity at once, so it can still start a new copy of itself with
    // the same intent.
    activity.finish();
    activity.startActivity(activity.getIntent());
  }
}
