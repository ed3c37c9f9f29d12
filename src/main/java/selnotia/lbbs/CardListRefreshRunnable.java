/*
 * Runnable wrapping the card-list activity's refresh step, so a handler or thread can run a
 * network reload and the history-save scheduling together later.
 */
package selnotia.lbbs;

final class CardListRefreshRunnable implements Runnable {
        final LbbsMainCardListActivity activity;

        CardListRefreshRunnable(LbbsMainCardListActivity activity){
            this.activity = activity;
        }

        @Override
        public void run() {
            // Requests fresh data, then calls scheduleHistorySave.
            activity.requestNetData();
            activity.scheduleHistorySave();
        }
    }
