/*
 * Records the current portal in the app's history cache and writes the cache out, logging the save
 * result.
 */
package selnotia.lbbs;

import android.util.Log;

import selnotia.richtext.CsHistoryItem;
import selnotia.richtext.CsLinkCodec;
import selnotia.richtext.HistoryCache;

final class SaveCacheRunnable2
	implements Runnable
{
	final LbbsMainVisitorsActivity activity;

	SaveCacheRunnable2(LbbsMainVisitorsActivity activity)
	{
		this.activity = activity;
	}

    public void run()
    {
        HistoryCache cache = new HistoryCache(activity.getApplicationContext());
        // The timestamp is in seconds: System.currentTimeMillis() / 1000, so 1700000000123 ms
        // becomes 1700000000.
        cache.addHistory(new CsHistoryItem(CsLinkCodec.encode(activity.getPortalInfo()), System.currentTimeMillis() / 1000L));
        // The log line shows whatever saveHistory returns.
        Log.d(LbbsMainVisitorsActivity.logTag, "force-save-cs:" + cache.saveHistory());
    }
}
