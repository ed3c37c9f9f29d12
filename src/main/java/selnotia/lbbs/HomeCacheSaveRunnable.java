/*
 * Home-screen counterpart of the feeds cache task. It adds the activity's portal string to the
 * history cache, stamped with the current time in whole seconds, saves the cache immediately and
 * logs what saveHistory returns.
 */
package selnotia.lbbs;

import android.util.Log;

import selnotia.richtext.CsHistoryItem;
import selnotia.richtext.HistoryCache;

final class HomeCacheSaveRunnable implements Runnable {
    final LbbsUserHomeActivity activity;
    HomeCacheSaveRunnable(LbbsUserHomeActivity a) {
        activity = a;
    }

    public void run() {
        HistoryCache hc = new HistoryCache( activity.getApplicationContext() );
        hc.addHistory( new CsHistoryItem( activity.getPortalString(),System.currentTimeMillis()/1000) );
        Log.d(LbbsUserHomeActivity.TAG,"force-save-cs:"+hc.saveHistory());
    }
}
