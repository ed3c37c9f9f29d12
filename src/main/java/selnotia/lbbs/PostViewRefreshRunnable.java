/*
 * Clears the replies and then loads replies again, so the load always starts after the reset.
 */
package selnotia.lbbs;

final class PostViewRefreshRunnable implements Runnable {

    final LbbsPostViewActivity activity;

    PostViewRefreshRunnable(LbbsPostViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.resetReplies();
        activity.loadMoreReplies();
    }

}
