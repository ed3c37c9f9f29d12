/*
 * Does the same history save as the members screen, for the posts activity: a new HistoryCache
 * gets one entry of the encoded getPortalInfo() with the current time in seconds, the cache is
 * saved, and the save result is logged.
 */
package selnotia.lbbs;

import android.util.Log;

import selnotia.richtext.CsHistoryItem;
import selnotia.richtext.CsLinkCodec;
import selnotia.richtext.HistoryCache;

final class PostsCacheSaveRunnable implements Runnable{
	final LbbsMainPostsActivity activity;
	PostsCacheSaveRunnable(LbbsMainPostsActivity activity)
	{
		this.activity = activity;
	}
	
	
	@Override
	public final void run() {
		
		HistoryCache cache = new HistoryCache(activity.getApplicationContext());
        cache.addHistory(  new CsHistoryItem( CsLinkCodec.encode(activity.getPortalInfo()),System.currentTimeMillis()/1000L) );
        
        Log.d( LbbsMainPostsActivity.TAG , "force-save-cs:" + cache.saveHistory() ) ;
        
	}
}
