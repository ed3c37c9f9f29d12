package selnotia.circle;

import android.view.View;

final class CircleInfoModifyDoneRunnable implements Runnable {
  final CircleInfoActivity activity;
  CircleInfoModifyDoneRunnable(CircleInfoActivity a) { activity = a; }
  /**
   * Handles the modify result first, then clears modifyingFlag and hides the loading view.
   */
  public final void run() {
  	activity.onModifyResult();
	activity.modifyingFlag = false;
	activity.loadingView.setVisibility(View.GONE);
  }
}
