/*
 * Click handler that closes the circle list screen by finishing its activity.
 */
package selnotia.circle;

import android.view.View;

final class CircleListCloseListener implements View.OnClickListener {
  final CircleListActivity activity;
  CircleListCloseListener(CircleListActivity a) { activity = a; }
  public final void onClick(View v) {
	activity.finish();
  }
}
