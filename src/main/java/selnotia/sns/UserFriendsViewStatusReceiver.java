/*
 * Broadcast receiver for UserFriendsViewActivity. A user_status extra is passed to showNewsBadges.
 * Without that extra, an op extra equal to refresh clears both tab view collections, rebuilds them
 * with initTabViews and selects the first tab. Any other intent only produces the debug log line.
 */
package selnotia.sns;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class UserFriendsViewStatusReceiver extends BroadcastReceiver{

	final UserFriendsViewActivity activity;
	
	UserFriendsViewStatusReceiver(UserFriendsViewActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {			
		
		String status = null;
		
		Log.d(activity.logTag, "into MyBroadcastReceiver-onReceive");
		
		if ( intent == null ) return;
        
        status = intent.getStringExtra("user_status");
        
        // When user_status is present it takes priority, and op is not read at all.
        if ( status != null ) activity.showNewsBadges(status);
        else {
        	
        	status = intent.getStringExtra("op");
        	
        	if ( status != null && status.equals("refresh") ){
        		
        		activity.tabViews.clear();
        		activity.initialTabViews.clear();
        		activity.initTabViews();
        		activity.selectTab(0);
        		Log.d(activity.logTag, "into MyBroadcastReceiver:"+status);
        		
        	}
			
		}			
		
	}
	
}
