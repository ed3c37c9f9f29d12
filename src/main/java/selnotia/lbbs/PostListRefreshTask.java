package selnotia.lbbs;

final class PostListRefreshTask implements Runnable {
    final LbbsPostListActivity activity;
    PostListRefreshTask(LbbsPostListActivity host) {
       activity = host;
    }
    /**
     * Resets state, reloads posts, then schedules a history save.
     */
    public final void run() {
        activity.resetState();
        activity.loadPosts();
        activity.scheduleHistorySave();
    }
}
