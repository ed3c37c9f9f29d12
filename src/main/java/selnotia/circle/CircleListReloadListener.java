package selnotia.circle;

import android.view.View;

final class CircleListReloadListener implements View.OnClickListener {
  final CircleListActivity activity;
  CircleListReloadListener(CircleListActivity a) { activity = a; }
  public final void onClick(View v) {
	// The list is cleared before loadCircles runs.
	activity.clearCircles();
  	activity.loadCircles();
  }
}
