/*
 * Click handler whose only action is to open the list activity's search dialog.
 */
package selnotia.circle;

import android.view.View;

final class CircleListButtonListener implements View.OnClickListener {
  final CircleListActivity activity;
  CircleListButtonListener(CircleListActivity a) { activity = a; }
  public final void onClick(View v) {
	activity.showSearchDialog();
  }
}
