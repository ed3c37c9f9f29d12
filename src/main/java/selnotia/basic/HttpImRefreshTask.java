/*
 * Timer task that, on each tick, posts the activity's pollRunnable to its handler, so the polling
 * work runs on the handler's thread instead of the timer thread.
 */
package selnotia.basic;

import java.util.TimerTask;

final class HttpImRefreshTask extends TimerTask {

    final HttpImActivity activity;

    HttpImRefreshTask(HttpImActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {

        activity.handler.post(activity.pollRunnable);
    }
}
