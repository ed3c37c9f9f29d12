/*
 * Runs the given task on a new thread. VisitorsLoadCallback uses it to group visitors and build
 * their adapter away from the calling thread.
 */
package selnotia.lbbs;

final class RunnableThread2 extends Thread {
    final LbbsPostVisitorsActivity activity;
    Runnable task = null;

    public RunnableThread2(LbbsPostVisitorsActivity lbbsPostVisitorsActivity, Runnable runnable) {
        this.activity = lbbsPostVisitorsActivity;
        this.task = runnable;
    }

    public final void run() {
        this.task.run();
    }
}
