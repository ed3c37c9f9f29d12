/*
 * Thread wrapper that runs a supplied Runnable; VisitorsCallback uses it to rebuild the visitors
 * adapter away from the calling thread.
 */
package selnotia.lbbs;

final class RunnableThread3 extends Thread {
	Runnable task;
	final LbbsUserHomeVisitorsActivity activity;
	public RunnableThread3(LbbsUserHomeVisitorsActivity activity, Runnable task) {
		super();
		this.task = null;
		this.activity = activity;
		this.task = task;
	}

	@Override
	public void run() {
		task.run();
	}
}
