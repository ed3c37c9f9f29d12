package selnotia.sns;

import android.view.View;

/**
 * Title back button of the browsing history screen.
 */
final class FinishClickListener2 implements View.OnClickListener {
	final UserCsHistoryActivity activity;

	FinishClickListener2(UserCsHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
