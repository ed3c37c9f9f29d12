package selnotia.sns;

import android.view.View;

/**
 * Title refresh of the feeds screen: clears the list and loads the newest page again.
 */
final class FeedsBackClickListener implements View.OnClickListener {
	final UserFeedsActivity activity;

	FeedsBackClickListener(UserFeedsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.reload();
	}
}
