package selnotia.util;

/** A worker thread that runs the given task. */
public final class RunnableThread extends Thread {

	public RunnableThread(Runnable task) {
		super(task);
	}
}
