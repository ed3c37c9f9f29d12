/*
 * Receiver for the chat screen that passes a broadcast to receiveMessages only when its shop_id
 * extra equals the activity's shopId.
 */
package selnotia.basic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class ShopIntentReceiver extends BroadcastReceiver {
    
        final ImActivity activity;
        
        ShopIntentReceiver(ImActivity activity){ 
            this.activity = activity;
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            Log.d(ImActivity.logTag,"into BroadcastReceiver-onReceive");
            // equals is called on activity.shopId, so a missing extra (null) just fails the match,
            // while shopId itself must not be null.
            if(activity.shopId.equals(intent.getStringExtra("shop_id"))){
                // refresh list!
                activity.receiveMessages(intent);
            }
        }
    }
