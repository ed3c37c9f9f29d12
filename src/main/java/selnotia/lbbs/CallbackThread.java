/*
 * Thread that runs one given Runnable; the activity field is only stored.
 */
package selnotia.lbbs;

final class CallbackThread extends Thread
{
	final LbbsMainVisitorsActivity activity;
	Runnable task = null;

	public CallbackThread(LbbsMainVisitorsActivity activity, Runnable runnable)
	{
		super();
		this.activity = activity;
		task = runnable;
	}

	public void run()
	{
		task.run();
	}
}
