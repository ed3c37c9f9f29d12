/*
 * Task that reloads the feeds and then asks the activity to schedule saving its history entry.
 */
package selnotia.lbbs;

final class FeedsRefreshRunnable implements Runnable {
    final LbbsUserFeedsActivity activity;
    FeedsRefreshRunnable(LbbsUserFeedsActivity a) {
        activity = a;
    }

    public void run() {
        activity.reloadFeeds();
        activity.scheduleHistorySave();
    }
}
