/*
 * On each broadcast it reads the shared static MenuState.tabState and refreshes the news tips on
 * the activity's title and tab layouts. It does this only when that state exists and reports
 * needsRefresh, and it skips whichever layout is null.
 */
package selnotia.basic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import selnotia.huashuo.MenuState;

// Refreshes the tips of the title and tab layouts when a news notification arrives
final class ActivityNewsNotifyReceiver extends BroadcastReceiver{
	final SelnotiaBaseActivity activity;
        
        ActivityNewsNotifyReceiver(SelnotiaBaseActivity activity){
            this.activity = activity;
        }
        
		@Override
		public final void onReceive(Context context, Intent intent){
			// update tips!
		    Log.d(SelnotiaBaseActivity.TAG, "newsNotifyReceiver-onReceive:"+MenuState.tabState);
		    // A null tabState, or one that does not need a refresh, makes the broadcast do nothing
		    // beyond the log line.
		    if(MenuState.tabState != null && MenuState.tabState.needsRefresh()){
		        if(activity.titleLayout != null){
		            activity.titleLayout.refreshNewsTip();
		        }
                        if(activity.tabLayout != null){
                            activity.tabLayout.refreshNewsTip();
                        }
                }
		}
	}
