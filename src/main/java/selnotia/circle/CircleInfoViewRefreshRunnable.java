package selnotia.circle;

import android.view.View;

final class CircleInfoViewRefreshRunnable implements Runnable {
  final CircleInfoViewActivity activity;
  CircleInfoViewRefreshRunnable(CircleInfoViewActivity a) { activity = a; }
  public final void run() {
  	// Handles the quit result first, then clears quittingFlag and shows the loading view again.
  	activity.onQuitResult();
	activity.quittingFlag = false;
	activity.loadingView.setVisibility(View.VISIBLE);
	activity.loadResultView.setVisibility(View.GONE);
  }
}
