package selnotia.circle;

import android.view.View;

final class CircleInfoViewQuitDoneRunnable implements Runnable {
  final CircleInfoViewActivity activity;
  CircleInfoViewQuitDoneRunnable(CircleInfoViewActivity a) { activity = a; }
  public final void run() {
  	// Handles the quit result first, then clears quittingFlag and hides the loading view.
  	activity.onQuitResult();
	activity.quittingFlag = false;
	activity.loadingView.setVisibility(View.GONE);
  }
}
