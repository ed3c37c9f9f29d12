package selnotia.circle;

import android.view.View;

final class CircleListReloadListener implements View.OnClickListener {
  final CircleListActivity activity;
  CircleListReloadListener(CircleListActivity a) { activity = a; }
  public final void onClick(View v) {
	// The session id is fetched before loadCircles runs.
	activity.fetchSessionId();
  	activity.loadCircles();
  }
}
