/*
 * Records the activity's current portal as a history entry: CsLinkCodec encodes getPortalInfo, the
 * entry is stamped with the time, added to a new HistoryCache, saved, and the save result is
 * logged.
 */
package selnotia.lbbs;

import android.util.Log;

import selnotia.richtext.CsHistoryItem;
import selnotia.richtext.CsLinkCodec;
import selnotia.richtext.HistoryCache;

final class FeedsCacheSaveRunnable
	implements Runnable{
	
	final LbbsMainFeedsActivity activity;

	FeedsCacheSaveRunnable(LbbsMainFeedsActivity a){activity = a;}
	
	@Override
	public final void run(){
	    HistoryCache hc = new HistoryCache(activity.getApplicationContext());
	    // Dividing the millisecond clock by 1000 stores the timestamp in whole seconds.
	    CsHistoryItem hi = new CsHistoryItem(CsLinkCodec.encode(activity.getPortalInfo()), System.currentTimeMillis()/1000);
    	hc.addHistory(hi);
    	Log.d(LbbsMainFeedsActivity.logTag, "force-save-cs:"+hc.saveHistory());
	}
}
