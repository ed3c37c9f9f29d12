package selnotia.sns;

import android.view.View;

/**
 * Title button of the browsing history screen: clears the stored history and shows the empty list.
 */
final class ClearHistoryClickListener implements View.OnClickListener {
	final UserCsHistoryActivity activity;

	ClearHistoryClickListener(UserCsHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.historyStore.clearHistory();
		activity.reloadHistory();
	}
}
