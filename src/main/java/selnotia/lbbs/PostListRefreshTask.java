package selnotia.lbbs;

final class PostListRefreshTask implements Runnable {
    final LbbsPostListActivity activity;
    PostListRefreshTask(LbbsPostListActivity host) {
       activity = host;
    }
    /**
     * Resets state, reloads posts, then schedules the next run, so it repeats each time it runs.
     */
    public final void run() {
        activity.resetState();
        activity.loadPosts();
        activity.scheduleRefresh();
    }
}
