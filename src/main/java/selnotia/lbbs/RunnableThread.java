/*
 * Thread that runs a given Runnable on itself, so the task runs off the caller's thread once start
 * is called.
 */
package selnotia.lbbs;

final class RunnableThread extends Thread {
    final LbbsHotVisitorsActivity activity;
    Runnable task = null;

    public RunnableThread(LbbsHotVisitorsActivity lbbsHotVisitorsActivity, Runnable task) {
        this.activity = lbbsHotVisitorsActivity;
        this.task = task;
    }

    @Override
    public final void run() {
        // task must be non-null by the time the thread runs.
        this.task.run();
    }
}
