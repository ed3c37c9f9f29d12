package selnotia.lbbs;

/**
 * Reloads the feed and then schedules the next run, so each run keeps the periodic refresh going.
 */
final class FeedsReloadRunnable
	implements Runnable{
	
	final LbbsMainFeedsActivity activity;

	FeedsReloadRunnable(LbbsMainFeedsActivity a){activity = a;}
	
	@Override
	public final void run() {
	    activity.reloadData();
		activity.scheduleRefresh();
	}

}
