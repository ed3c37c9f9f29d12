package selnotia.sns;

import android.view.View;

/**
 * Retry button in the feeds list footer: asks for the next page again.
 */
final class FeedsRefreshClickListener implements View.OnClickListener {
	final UserFeedsActivity activity;

	FeedsRefreshClickListener(UserFeedsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.loadMore();
	}
}
