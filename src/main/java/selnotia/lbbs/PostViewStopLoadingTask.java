/*
 * Clears replySending before calling onReplySent, so the flag is already false while the activity
 * handles the sent reply.
 */
package selnotia.lbbs;

final class PostViewStopLoadingTask implements Runnable {

    final LbbsPostViewActivity activity;

    PostViewStopLoadingTask(LbbsPostViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.replySending = false;
        activity.onReplySent();
    }

}
