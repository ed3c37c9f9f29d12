/*
 * Runnable that refreshes the main activity's data and then calls scheduleHistorySave, always in
 * that order.
 */
package selnotia.lbbs;

final class MainRefreshTask implements Runnable {
    final LbbsMainActivity activity;

    MainRefreshTask(LbbsMainActivity activity) {
        this.activity = activity;
    }

    /**
     * Refreshes now, then schedules the history save.
     */
    @Override
    public final void run() {
        this.activity.refreshData();
        this.activity.scheduleHistorySave();
    }
}
