/*
 * Runs on the activity's handler after a reply edit, clearing editingFlag only once onReplyEdited
 * returns.
 */
package selnotia.lbbs;

final class PostEditResultTask implements Runnable {
    final LbbsPostViewActivity activity;

    PostEditResultTask(LbbsPostViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.onReplyEdited();
        activity.editingFlag = false;
    }
}
