/*
 * Runs onUploadResult first, then clears uploadingFlag and hides loadingView, so the flag drops
 * only after the result is handled.
 */
package selnotia.circle;

import android.view.View;

final class CircleInfoUploadDoneRunnable implements Runnable {
	final CircleInfoActivity activity;
	CircleInfoUploadDoneRunnable(CircleInfoActivity circleinfoactivity)
	{
		activity = circleinfoactivity;
	}
	@Override
	public final void run()
	{
		activity.onUploadResult();
		activity.uploadingFlag = false;
		activity.loadingView.setVisibility(View.GONE);
	}
}
