/*
 * Runs on the activity's handler after a post delete, clearing deletingPost only once
 * onPostDeleted returns.
 */
package selnotia.lbbs;

final class PostDeletedTask implements Runnable {

    final LbbsPostViewActivity activity;

    PostDeletedTask(LbbsPostViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.onPostDeleted();
        activity.deletingPost = false;
    }

}
