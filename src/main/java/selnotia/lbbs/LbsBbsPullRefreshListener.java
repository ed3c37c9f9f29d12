/*
 * Pull-to-refresh reloads posts after resetting paging; pullRefreshing is set first so the finish
 * step calls onRefreshComplete.
 */
package selnotia.lbbs;

final class LbsBbsPullRefreshListener implements com.markupartist.android.widget.PullToRefreshListView.OnRefreshListener {

	final LbsBbsActivity activity;

	LbsBbsPullRefreshListener(LbsBbsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh() {
		activity.pullRefreshing = true;
		activity.resetPaging();
		activity.loadPosts();
	}
}
