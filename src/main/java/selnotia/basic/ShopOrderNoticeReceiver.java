/*
 * Broadcast receiver holding the message-shop activity that checks whether an incoming broadcast
 * carries the shop-client order-notice action.
 */
package selnotia.basic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ShopOrderNoticeReceiver extends BroadcastReceiver {
        
        final MsgShopActivity activity;
        
        ShopOrderNoticeReceiver(MsgShopActivity activity){ 
            this.activity = activity;
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.intent.action.shop-client-order-notice")){
                
            }
        }
    }
