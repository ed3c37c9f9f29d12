package selnotia.lbbs;

final class PostViewEndTask implements Runnable {

    final LbbsPostViewActivity activity;

    PostViewEndTask(LbbsPostViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.onPostDeleted();
        // The deleting flag clears only after the result has been handled.
        activity.deletingPost = false;
    }

}
