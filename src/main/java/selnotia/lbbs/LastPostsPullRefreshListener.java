/*
 * Handles pull to refresh on the last posts list by resetting the list and calling loadMore.
 */
package selnotia.lbbs;

import com.markupartist.android.widget.PullToRefreshListView;

final class LastPostsPullRefreshListener implements PullToRefreshListView.OnRefreshListener {
    final LbbsLastPostsActivity activity;

    LastPostsPullRefreshListener(LbbsLastPostsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        // pullRefreshing is set first so that LastPostsLoadDone calls onRefreshComplete when this
        // load ends.
        this.activity.pullRefreshing = true;
        this.activity.resetList();
        this.activity.loadMore();
    }
}
