package selnotia.sns;

/**
 * Runs one task off the UI thread for the nearby-users screen; the task posts its view changes.
 */
final class WorkerThread extends Thread {
	final NearbyUsersActivity activity;
	final Runnable task;

	WorkerThread(NearbyUsersActivity activity, Runnable task) {
		this.activity = activity;
		this.task = task;
	}

	@Override
	public final void run() {
		task.run();
	}
}
