/*
 * Records the visitors activity's portal string, with the current time in seconds, into a
 * HistoryCache and then saves that cache.
 */
package selnotia.lbbs;

import android.util.Log;

import selnotia.richtext.CsHistoryItem;
import selnotia.richtext.HistoryCache;

final class SaveVisitorRunnable implements Runnable
{
    final LbbsUserHomeVisitorsActivity activity;
    SaveVisitorRunnable(LbbsUserHomeVisitorsActivity activity)
    {
    	this.activity = activity;
    	return;
    }
    public void run()
    {
	    HistoryCache c = new HistoryCache( activity.getApplicationContext() );
        c.addHistory( new CsHistoryItem( activity.getPortalString(), System.currentTimeMillis()/1000 ) );
        
        // saveHistory runs inside the log call, so removing this line would also drop the save.
        Log.d( LbbsUserHomeVisitorsActivity.logTag, "force-save-cs:"+c.saveHistory() );
        
	    return;
	}
}
