/*
 * Runnable form of the reset-then-loadMore sequence, for use where no click is involved.
 */
package selnotia.lbbs;

final class LastPostsRefreshTask implements Runnable {
    final LbbsLastPostsActivity activity;

    LastPostsRefreshTask(LbbsLastPostsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.resetList();
        activity.loadMore();
    }
}
