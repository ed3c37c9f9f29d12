/*
 * Thread that, when started, runs the supplied Runnable once, off the calling thread.
 */
package selnotia.pindao;

final class RunnableThread extends Thread {
	final PindaoDTActivity activity;
	Runnable task = null;

	public RunnableThread(PindaoDTActivity activity, Runnable task) {
		super();
		this.activity = activity;
		this.task = task;
	}

	@Override
	public final void run() {
		task.run();
	}
}
