package selnotia.sns;

import com.markupartist.android.widget.PullToRefreshListView.OnRefreshListener;

/**
 * Pull to refresh of the browsing history: reloads the stored history, then ends the pull.
 */
final class RefreshListener implements OnRefreshListener {
	final UserCsHistoryActivity activity;

	RefreshListener(UserCsHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh() {
		activity.reloadHistory();
		activity.listView.onRefreshComplete();
	}
}
