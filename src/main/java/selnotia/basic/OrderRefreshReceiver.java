package selnotia.basic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads my order list on the shop-client order notice broadcast.
 */
final class OrderRefreshReceiver extends BroadcastReceiver {
        
        final MyOrderActivity activity;
        
        OrderRefreshReceiver(MyOrderActivity activity){ 
            this.activity = activity;
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            activity.resetList();
            activity.loadOrders();
        }
    }
