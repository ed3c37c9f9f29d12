/*
 * On a broadcast whose action matches the activity's loginStatusAction, rereads the stored
 * "ibg_udid" value from dbHelper into activity.udid and logs the old and new values.
 */
package selnotia.basic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class LoginUdidReceiver extends BroadcastReceiver{
    final SelnotiaBaseActivity activity;

        LoginUdidReceiver(SelnotiaBaseActivity activity){ 
         this.activity = activity;
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // The null check on action comes first, so a broadcast without an action is ignored
            // instead of failing on equals.
            if(action != null && action.equals(activity.loginStatusAction)){
                String oldUdid = activity.udid;
                activity.udid = activity.dbHelper.getSystemInfoValue("ibg_udid");
                Log.d(SelnotiaBaseActivity.TAG, "login action-->reget:ibg_udid"
                        +"  old:"+oldUdid+" new:"+activity.udid);
            }
        }
    }
