/*
 * Runnable posted by KindImageCallback that redraws the member list by notifying the activity's
 * adapter, skipping the call when no adapter exists.
 */
package selnotia.lbbs;

final class KindImageRefreshRunnable implements Runnable {
        final KindImageCallback callback;

        KindImageRefreshRunnable(KindImageCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            if (callback.activity.adapter != null) {
                callback.activity.adapter.notifyDataSetChanged();
            }
        }
    }
