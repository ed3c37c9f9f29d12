/*
 * Applies a loaded reply page on the handler: it renders the replies, adds footer space, sets up
 * the empty adapter and only then clears loadingReplies.
 */
package selnotia.lbbs;

final class PostViewReloadTask implements Runnable {

    final LbbsPostViewActivity activity;

    PostViewReloadTask(LbbsPostViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.onRepliesLoaded();
        activity.addFooterSpace();
        activity.initEmptyAdapter();
        activity.loadingReplies = false;
    }

}
