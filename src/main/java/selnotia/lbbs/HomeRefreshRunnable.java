/*
 * Task that reloads the user home data and then schedules the history save.
 */
package selnotia.lbbs;

final class HomeRefreshRunnable implements Runnable {
    final LbbsUserHomeActivity activity;
    HomeRefreshRunnable(LbbsUserHomeActivity a) {
        activity = a;
    }

    public void run() {
        activity.loadNetData();
        activity.scheduleHistorySave();
    }
}
