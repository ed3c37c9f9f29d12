package selnotia.lbbs;

/**
 * Reloads the feed and then schedules the history save.
 */
final class FeedsReloadRunnable
	implements Runnable{
	
	final LbbsMainFeedsActivity activity;

	FeedsReloadRunnable(LbbsMainFeedsActivity a){activity = a;}
	
	@Override
	public final void run() {
	    activity.reloadData();
		activity.scheduleHistorySave();
	}

}
