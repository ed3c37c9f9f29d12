package selnotia.lbbs;

final class MainRefreshTask implements Runnable {
    final LbbsMainActivity activity;

    MainRefreshTask(LbbsMainActivity activity) {
        this.activity = activity;
    }

    /**
     * Refreshes now, then schedules the next delayed refresh.
     */
    @Override
    public final void run() {
        this.activity.refreshData();
        this.activity.delayRefresh();
    }
}
