/*
 * Broadcast receiver that refreshes the news tips in an activity group's title bar and tab bar. On
 * each broadcast it logs the current MenuState.tabState. It returns early unless that state exists
 * and reports that it needs a refresh. Otherwise it refreshes whichever of the two layouts is not
 * null.
 */
package selnotia.basic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import selnotia.huashuo.MenuState;

final class NewsNotifyReceiver extends BroadcastReceiver
{
                final SelnotiaActivityGroup activityGroup;
                
                NewsNotifyReceiver(SelnotiaActivityGroup activityGroup)
                {
                	this.activityGroup = activityGroup;
                }
                
                @Override
                public final void onReceive(final Context context, final Intent intent) 
                {
                	Log.d(SelnotiaActivityGroup.logTag, "newsNotifyReceiver-onReceive:"+MenuState.tabState);
                	
                	// A null tab state is handled like one that needs no refresh, so neither
                	// layout is touched.
                	if(MenuState.tabState==null || !MenuState.tabState.needsRefresh())
                		return;
                	
                	if(activityGroup.titleLayout!=null)
                		activityGroup.titleLayout.refreshNewsTip();
                	
                	if(activityGroup.tabLayout!=null)
                		activityGroup.tabLayout.refreshNewsTip();
                }
}
