package selnotia.lbbs;

final class MemsReloadRunnable implements Runnable{
	final LbbsMainMemsActivity activity;
	MemsReloadRunnable(LbbsMainMemsActivity activity)
	{
		this.activity = activity;
	}
	
	
	@Override
	public final void run() {
		// Data is reloaded first, then the history save is scheduled.
		activity.reloadData();
		activity.scheduleHistorySave();

	}
}
