/*
 * Records the current post in history: it encodes the activity's portal info with CsLinkCodec,
 * stamps it with the current time in seconds, adds it to a new HistoryCache, saves at once and
 * logs the save result.
 */
package selnotia.lbbs;

import android.util.Log;

import selnotia.richtext.CsHistoryItem;
import selnotia.richtext.CsLinkCodec;
import selnotia.richtext.HistoryCache;

final class PostViewSaveCsTask implements Runnable {

    final LbbsPostViewActivity activity;

    PostViewSaveCsTask(LbbsPostViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        HistoryCache cache = new HistoryCache(activity.getApplicationContext());
        // Dividing milliseconds by 1000L gives whole seconds; for example, 1500 ms becomes 1.
        CsHistoryItem item = new CsHistoryItem(CsLinkCodec.encode(activity.getPortalInfo()), System.currentTimeMillis() / 1000L);
        cache.addHistory(item);
        Log.d(activity.TAG, "force-save-cs:" + cache.saveHistory());
    }

}
