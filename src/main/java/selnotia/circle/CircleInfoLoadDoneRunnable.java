/*
 * Runs onLoadResult first, then clears loadingFlag and hides loadingView, so the flag drops only
 * after the result is handled.
 */
package selnotia.circle;

import android.view.View;

final class CircleInfoLoadDoneRunnable implements Runnable {
	final CircleInfoActivity activity;
	CircleInfoLoadDoneRunnable(CircleInfoActivity circleinfoactivity)
	{
		activity = circleinfoactivity;
	}
	@Override
	public final void run()
	{
		activity.onLoadResult();
		activity.loadingFlag = false;
		activity.loadingView.setVisibility(View.GONE);
	}
}
