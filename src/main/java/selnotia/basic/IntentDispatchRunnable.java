/*
 * Runnable that passes a new, empty Intent to the activity's recvMsg, so the receive path runs
 * with no extras set.
 */
package selnotia.basic;

import android.content.Intent;

final class IntentDispatchRunnable implements Runnable {
    final HttpImActivity activity;

    IntentDispatchRunnable(HttpImActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        final Intent intent = new Intent();
        activity.recvMsg(intent);
    }
}
