/*
 * When run, this task only calls the activity's scheduleDelayedTask.
 */
package selnotia.lbbs;

final class PostViewLoadTask implements Runnable {
    final LbbsPostViewActivity activity;

    PostViewLoadTask(LbbsPostViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.scheduleDelayedTask();
    }

}
