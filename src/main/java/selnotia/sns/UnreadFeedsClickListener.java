package selnotia.sns;

import android.view.View;

/**
 * Tap on the unread-feeds status: hides it and loads the feeds again, newest first.
 */
final class UnreadFeedsClickListener implements View.OnClickListener {
	final UserFeedsActivity activity;

	UnreadFeedsClickListener(UserFeedsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.hideStatus();
		activity.reload();
	}
}
