/*
 * Runnable that adds LbbsMainActivity's current portal to the history store as an encoded link
 * with a timestamp and saves the store at once.
 */
package selnotia.lbbs;

import android.util.Log;

import selnotia.richtext.CsHistoryItem;
import selnotia.richtext.CsLinkCodec;
import selnotia.richtext.HistoryCache;

final class SaveCacheRunnable implements Runnable {
        final LbbsMainActivity activity;

        SaveCacheRunnable(LbbsMainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            HistoryCache hc = new HistoryCache(activity.getApplicationContext());
            // The timestamp is in whole seconds: 123456789 ms becomes 123456 after integer
            // division by 1000.
            hc.addHistory(new CsHistoryItem(CsLinkCodec.encode(activity.getPortalInfo()), System.currentTimeMillis() / 1000));
            // The save result is only logged under LOG_TAG.
            Log.d(activity.LOG_TAG, "force-save-cs:" + hc.saveHistory());
        }
    }
