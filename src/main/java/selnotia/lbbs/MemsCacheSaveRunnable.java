/*
 * Records the members activity in history: it builds a fresh HistoryCache, adds an entry holding
 * CsLinkCodec's encoding of getPortalInfo() stamped in whole seconds since the epoch, saves the
 * cache and logs what saveHistory returned.
 */
package selnotia.lbbs;

import android.util.Log;

import selnotia.richtext.CsHistoryItem;
import selnotia.richtext.CsLinkCodec;
import selnotia.richtext.HistoryCache;

final class MemsCacheSaveRunnable implements Runnable{
	final LbbsMainMemsActivity activity;
	MemsCacheSaveRunnable( LbbsMainMemsActivity activity)
	{
		this.activity =activity;
	}

	
	@Override
	public final void run() {
		
		HistoryCache mCache = new HistoryCache(activity.getApplicationContext());
        mCache.addHistory(  new CsHistoryItem( CsLinkCodec.encode(activity.getPortalInfo()),System.currentTimeMillis()/1000L) );
        
        Log.d( LbbsMainMemsActivity.TAG , "force-save-cs:" + mCache.saveHistory() ) ;
        
	}
}
