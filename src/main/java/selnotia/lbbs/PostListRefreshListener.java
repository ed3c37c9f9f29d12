package selnotia.lbbs;

final class PostListRefreshListener implements com.markupartist.android.widget.b {
    final LbbsPostListActivity activity;
    PostListRefreshListener(LbbsPostListActivity host) {
        activity = host;
    }
    public final void a() {
        //refresh
        activity.hasPendingRefresh = true;
        activity.resetState();
        activity.loadPosts();
    }
}
