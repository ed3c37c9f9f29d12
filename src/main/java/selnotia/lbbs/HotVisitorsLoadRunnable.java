package selnotia.lbbs;

/**
 * Reloads the visitor data, then schedules the history save.
 */
final class HotVisitorsLoadRunnable implements Runnable {

	final LbbsHotVisitorsActivity activity;

	HotVisitorsLoadRunnable(LbbsHotVisitorsActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		activity.reloadData();
		activity.scheduleHistorySave();
	}
}
