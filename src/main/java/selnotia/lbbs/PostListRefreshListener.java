/*
 * Handles pull-to-refresh on the post list.
 */
package selnotia.lbbs;

final class PostListRefreshListener implements com.markupartist.android.widget.PullToRefreshListView.OnRefreshListener {
    final LbbsPostListActivity activity;
    PostListRefreshListener(LbbsPostListActivity host) {
        activity = host;
    }
    public final void onRefresh() {
        //refresh
        activity.hasPendingRefresh = true;
        activity.resetState();
        activity.loadPosts();
    }
}
