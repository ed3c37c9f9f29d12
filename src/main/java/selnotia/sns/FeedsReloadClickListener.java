package selnotia.sns;

import android.view.View;

/**
 * Title refresh of the feeds screen: clears the list and loads the newest page again.
 */
final class FeedsReloadClickListener implements View.OnClickListener {
	final UserFeedsActivity activity;

	FeedsReloadClickListener(UserFeedsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.reload();
	}
}
