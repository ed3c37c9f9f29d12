/*
 * Records the current portal in the saved history. It encodes getPortalInfo into a CsHistoryItem
 * stamped with the current time in seconds, adds it to a new HistoryCache, and saves it.
 */
package selnotia.lbbs;

import android.util.Log;

import selnotia.richtext.CsHistoryItem;
import selnotia.richtext.CsLinkCodec;
import selnotia.richtext.HistoryCache;

final class PostListSaveCsTask implements Runnable {
    final LbbsPostListActivity activity;
    PostListSaveCsTask(LbbsPostListActivity host) {
        activity = host;
    }
    public final void run() {
        HistoryCache hc = new HistoryCache(activity.getApplicationContext());

        CsHistoryItem item = new CsHistoryItem(CsLinkCodec.encode(activity.getPortalInfo()),
                System.currentTimeMillis()/1000);
        hc.addHistory(item);

        // The save result is only logged, so a failed save has no other effect.
        boolean b = hc.saveHistory();
        Log.d(LbbsPostListActivity.logTag,"force-save-cs:"+b);
    }
}
