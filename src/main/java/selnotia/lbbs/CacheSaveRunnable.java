/*
 * Adds the feeds activity's portal string to the history cache, stamped with the current time in
 * seconds, then saves the cache at once and logs what saveHistory returns.
 */
package selnotia.lbbs;

import android.util.Log;

import selnotia.richtext.CsHistoryItem;
import selnotia.richtext.HistoryCache;

final class CacheSaveRunnable implements Runnable {
    final LbbsUserFeedsActivity activity;
    CacheSaveRunnable(LbbsUserFeedsActivity a) {
        activity = a;
    }

    public void run() {
        HistoryCache hc = new HistoryCache( activity.getApplicationContext() );
        // Milliseconds divided by 1000 give whole seconds, e.g. 1700000000123 becomes 1700000000.
        hc.addHistory( new CsHistoryItem( activity.getPortalString(),System.currentTimeMillis()/1000) );
        Log.d(LbbsUserFeedsActivity.logTag,"force-save-cs:"+hc.saveHistory());
    }
}
