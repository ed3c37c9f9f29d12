package selnotia.circle;

import android.view.View;

final class CircleListLoadedRunnable implements Runnable {
  final CircleListActivity activity;
  CircleListLoadedRunnable(CircleListActivity a) { activity = a; }
  public final void run() {
    activity.parseCircleList();
    activity.showCircleList();
    activity.loadingRequest = false;
    activity.loadingLayout.setVisibility(View.GONE);
	// listView.onRefreshComplete() is called only when loading was set before this load. The flag is cleared
	// either way.
	if (activity.loading) {
	    activity.listView.onRefreshComplete();
	}
	activity.loading = false;
  }
}
