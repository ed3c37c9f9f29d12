/*
 * Pull-to-refresh handler. It sets the activity's loading flag, which tells HotListUpdateRunnable
 * to end the refresh, and then clears and reloads the hot kinds.
 */
package selnotia.pindao;

import com.markupartist.android.widget.PullToRefreshListView;

final class HotListRefreshListener implements PullToRefreshListView.OnRefreshListener {
	final PindaoHotListActivity activity;

	HotListRefreshListener(PindaoHotListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh() {
		activity.loading = true;
		activity.resetList();
		activity.loadHotKinds();
	}
}
