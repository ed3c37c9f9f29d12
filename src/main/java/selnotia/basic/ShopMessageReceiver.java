package selnotia.basic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Broadcast receiver that forwards an incoming message intent to the activity's recvMsg only when
 * the intent's "shop_id" extra matches the shop the activity shows; messages for any other shop
 * are ignored.
 */
final class ShopMessageReceiver extends BroadcastReceiver {

    final HttpImActivity activity;

    ShopMessageReceiver(HttpImActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Log.d(HttpImActivity.TAG, "into BroadcastReceiver-onReceive");
        final String shop_id = intent.getStringExtra("shop_id");
        // equals is called on activity.shopId, so that field must not be null, while a missing
        // extra (null) just compares unequal.
        final boolean sameShop = activity.shopId.equals(shop_id);
        if (sameShop) {
            activity.recvMsg(intent);
        } else {
            // 别的商家发的消息，不处理。
        }
    }
}
