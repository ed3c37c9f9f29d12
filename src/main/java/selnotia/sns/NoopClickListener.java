package selnotia.sns;

import android.view.View;

/**
 * Retry button of the browsing history screen, which loads nothing from the network: a tap does
 * nothing.
 */
final class NoopClickListener implements View.OnClickListener {
	final UserCsHistoryActivity activity;

	NoopClickListener(UserCsHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
	}
}
