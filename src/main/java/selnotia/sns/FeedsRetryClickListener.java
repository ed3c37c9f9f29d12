package selnotia.sns;

import android.view.View;

/**
 * Retry button of the load result view: reloads the feeds from the start.
 */
final class FeedsRetryClickListener implements View.OnClickListener {
	final UserFeedsActivity activity;

	FeedsRetryClickListener(UserFeedsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.reload();
	}
}
