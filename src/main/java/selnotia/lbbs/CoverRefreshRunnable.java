/*
 * Runnable posted by CoverImageCallback that redraws the post list by notifying the activity's
 * postAdapter, if one exists yet.
 */
package selnotia.lbbs;

final class CoverRefreshRunnable implements Runnable {
        final CoverImageCallback callback;

        CoverRefreshRunnable(CoverImageCallback callback) {
            this.callback= callback;
        }

        @Override
        public void run() {
            if (callback.activity.postAdapter != null)
                callback.activity.postAdapter.notifyDataSetChanged();
        }
    }
