package selnotia.sns;

import android.view.View;

/**
 * Title back button of the feeds screen.
 */
final class FinishClickListener implements View.OnClickListener {
	final UserFeedsActivity activity;

	FinishClickListener(UserFeedsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
