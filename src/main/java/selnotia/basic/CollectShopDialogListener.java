/*
 * Handles confirmation of the collect dialog. It builds the collect_shop URL and posts the shop id
 * and the phone udid as JSON. The reply goes to CollectShopCallback, which reads the activity
 * through this listener.
 */
package selnotia.basic;

import android.content.DialogInterface;
import android.util.Log;

import selnotia.net.AsyncHttpClient;
import selnotia.huashuo.R;

final class CollectShopDialogListener implements DialogInterface.OnClickListener{
    ShopInfoActivity activity = null;

    CollectShopDialogListener(ShopInfoActivity activity){
        this.activity = activity; 
    }
    public final void onClick(DialogInterface dialog, int which) { 
        String url = activity.urlProvider.buildUrl(R.string.collect_shop_url);  
        Log.d(ShopInfoActivity.logTag,"url:" + url);
        AsyncHttpClient aSC = 
            new AsyncHttpClient(activity.dbHelper);
        // Keys and values alternate in the array: shop_id, then phone_uid.
        aSC.postJson(url, new CollectShopCallback(this),
                new Object[]{"shop_id",activity.shopId,"phone_uid",activity.udid});
    }
}
