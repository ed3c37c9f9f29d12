/*
 * On the dialog's button click, the input text is copied into searchText first, and circles are
 * then searched with that same text.
 */
package selnotia.circle;

import android.content.DialogInterface;

final class CircleListInputDialogListener implements DialogInterface.OnClickListener {
  final CircleListActivity activity;
  CircleListInputDialogListener(CircleListActivity a) { activity = a; }
  public final void onClick(DialogInterface dialog, int arg1) {
  	activity.searchText = activity.searchInput.getText().toString();
  	activity.searchCircles(activity.searchText);
  }
}
