/*
 * Pull-to-refresh handler: sets pullRefreshing so that the load-done step calls onRefreshComplete,
 * then calls refreshData and loadPosts.
 */
package selnotia.lbbs;

final class HotPostsLoadMoreListener implements com.markupartist.android.widget.PullToRefreshListView.OnRefreshListener {

	final LbbsHotPostsActivity activity;

	HotPostsLoadMoreListener(LbbsHotPostsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh() {
		activity.pullRefreshing = true;
		activity.refreshData();
		activity.loadPosts();
	}
}
