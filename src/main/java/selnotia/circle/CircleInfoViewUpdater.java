package selnotia.circle;

import android.view.View;

final class CircleInfoViewUpdater implements Runnable {
  final CircleInfoViewActivity activity;
  CircleInfoViewUpdater(CircleInfoViewActivity a) { activity = a; }
  public final void run() {
	// Runs onLoadResult before clearing loadingFlag and hiding the loading view.
	activity.onLoadResult();
	activity.loadingFlag = false;
	activity.loadingView.setVisibility(View.GONE);
  }
}
