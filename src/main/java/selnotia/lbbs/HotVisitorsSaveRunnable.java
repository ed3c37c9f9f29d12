/*
 * Adds a history entry for the activity's portal string, stamped with the current time in whole
 * seconds, to a new HistoryCache, saves it and logs what saveHistory returns.
 */
package selnotia.lbbs;

import android.util.Log;

import selnotia.richtext.CsHistoryItem;
import selnotia.richtext.HistoryCache;

final class HotVisitorsSaveRunnable implements Runnable {

	final LbbsHotVisitorsActivity activity;

	HotVisitorsSaveRunnable(LbbsHotVisitorsActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		HistoryCache cache = new HistoryCache(activity.getApplicationContext());
		CsHistoryItem hi = new CsHistoryItem(activity.getPortalString(), System.currentTimeMillis() / 1000);
		cache.addHistory(hi);
		Log.d(LbbsHotVisitorsActivity.TAG, "force-save-cs:" + cache.saveHistory());
	}
}
