/*
 * Reacts to a received broadcast by recomputing whether images should skip network loading, then
 * sends the netStatusAction broadcast. The stored preference sets the starting value, and the
 * current connection then overrides it: Wi‑Fi turns network loading on, no connection turns it
 * off, and a mobile connection leaves the preference's choice in place.
 */
package selnotia.global;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import selnotia.image.ImageCache;

public class ConnectionChangeReceiver extends BroadcastReceiver {

	public static String netStatusAction = "selnotia.net_status.change";
	public static String logTag = "ConnectionChangeReceiver-TAG";
	
	@Override
	public void onReceive(Context context, Intent intent) {

		if( context == null ){
			return;
		}
		
		SharedPreferences pref = context.getSharedPreferences("selnotia.shuiji.namespace", Context.MODE_PRIVATE);

		
		// The preference defaults to true, so when nothing is stored, network loading is allowed
		// (skipNetworkLoad = false).
		selnotia.image.ImageCache.skipNetworkLoad = !pref.getBoolean( "net_down_img", true);

		ConnectivityManager connectMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo mobNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        
        //0: 无网络, 1: 移动网络, 2: wifi
        int netStatus = 0;
		// Mobile is checked first, so when mobile and Wi‑Fi are both up the status is 1 and the
		// preference decides, not Wi‑Fi.
		if(   mobNetInfo != null && ( mobNetInfo.getState() == NetworkInfo.State.CONNECTED ||
   		        mobNetInfo.getState() == NetworkInfo.State.CONNECTING ) ){
   	    	netStatus = 1;	                              	    	
        }else if(   wifiNetInfo.getState() == NetworkInfo.State.CONNECTED ||
	    		    wifiNetInfo.getState() == NetworkInfo.State.CONNECTING ){
   	    	netStatus = 2;	                              	    	
        }
        
        if( netStatus == 2 ){
        	ImageCache.skipNetworkLoad = false;
        }else if( netStatus == 0 ){
        	ImageCache.skipNetworkLoad = true;
        }
        
        Log.d(logTag,"bNotLoadFromNetWork:" + ImageCache.skipNetworkLoad);
                       	
        // Sent only after skipNetworkLoad has been updated, so receivers of this action see the
        // new value.
        Intent msg  = new Intent(netStatusAction);
        context.sendBroadcast(msg);
       
	}


}
