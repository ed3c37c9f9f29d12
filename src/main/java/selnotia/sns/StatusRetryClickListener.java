package selnotia.sns;

import android.view.View;

/**
 * Tap on any other status of the feeds screen: hides it and loads the feeds again.
 */
final class StatusRetryClickListener implements View.OnClickListener {
	final UserFeedsActivity activity;

	StatusRetryClickListener(UserFeedsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.hideStatus();
		activity.reload();
	}
}
