package selnotia.lbbs;

final class PostsReloadRunnable implements Runnable{
	final LbbsMainPostsActivity activity;
	PostsReloadRunnable(LbbsMainPostsActivity activity)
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
