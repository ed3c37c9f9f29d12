/*
 * Runnable that records the card-list activity's current portal as an encoded history entry and
 * writes the history store immediately.
 */
package selnotia.lbbs;

import android.util.Log;

import selnotia.richtext.CsHistoryItem;
import selnotia.richtext.CsLinkCodec;
import selnotia.richtext.HistoryCache;

final class CardListSaveCacheRunnable implements Runnable {
        final LbbsMainCardListActivity activity;

        CardListSaveCacheRunnable(LbbsMainCardListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            HistoryCache hc = new HistoryCache(activity.getApplicationContext());
            // The timestamp is in whole seconds: 123456789 ms becomes 123456 after integer
            // division by 1000.
            hc.addHistory(new CsHistoryItem(CsLinkCodec.encode(activity.getPortalInfo()), System.currentTimeMillis() / 1000));
            // The saveHistory result is only logged, not acted on.
            Log.d(activity.TAG, "force-save-cs:" + hc.saveHistory());
        }
    }
