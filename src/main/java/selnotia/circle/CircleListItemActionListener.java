/*
 * Dialog button handler bound to one CircleItem at construction. Clicking asks the list activity
 * to join that circle.
 */
package selnotia.circle;

import android.content.DialogInterface;

final class CircleListItemActionListener implements DialogInterface.OnClickListener {
  final CircleListActivity activity;
  final CircleItem item;
  CircleListItemActionListener(CircleListActivity a, CircleItem citem) {
	activity = a; item = citem;
  }
  public final void onClick(DialogInterface dialog, int i) {
	activity.joinCircle(item);
  }
}
