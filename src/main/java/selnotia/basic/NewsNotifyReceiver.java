package selnotia.basic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import selnotia.huashuo.AppGlobals;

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
                	Log.d(SelnotiaActivityGroup.logTag, "newsNotifyReceiver-onReceive:"+AppGlobals.tabState);
                	
                	if(AppGlobals.tabState==null || !AppGlobals.tabState.hasUpdates())
                		return;
                	
                	if(activityGroup.titleLayout!=null)
                		activityGroup.titleLayout.refreshNewsTip();
                	
                	if(activityGroup.tabLayout!=null)
                		activityGroup.tabLayout.refreshNewsTip();
                }
}
