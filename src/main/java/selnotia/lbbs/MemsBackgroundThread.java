/*
 * Thread that runs one given Runnable once on its own thread; MemsFetchCallback starts one for
 * each successful page to do the regrouping.
 */
package selnotia.lbbs;

final class MemsBackgroundThread extends Thread{
	final LbbsMainMemsActivity activity;
	Runnable task = null;
	
	public MemsBackgroundThread( LbbsMainMemsActivity activity, Runnable task)
	{
		super();
		this.activity = activity;
		this.task = task;
	}
	
	@Override
	public final void run() {
		this.task.run();
	}
	
}
