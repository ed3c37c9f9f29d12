package selnotia.sns;

import android.view.View;

/**
 * Title back button of the browsing history screen.
 */
final class HistoryBackClickListener implements View.OnClickListener {
	final UserCsHistoryActivity activity;

	HistoryBackClickListener(UserCsHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
