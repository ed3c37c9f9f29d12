/*
 * Dialog button handler that asks the activity to quit the circle. The dialog and button index are
 * ignored.
 */
package selnotia.circle;

import android.content.DialogInterface;

final class CircleInfoViewDialogListener implements DialogInterface.OnClickListener {
  final CircleInfoViewActivity activity;
  CircleInfoViewDialogListener(CircleInfoViewActivity a) { activity = a; }
  public final void onClick(DialogInterface dialog, int i) {
  	activity.quitCircle();
  }
}
