/*
 * Worker thread that fetches one shop's info JSON through loadShopInfo. When the result is not
 * null it saves the string form with saveShopInfo under the same shopId; a null result is only
 * logged.
 */
package selnotia.basic;

import android.util.Log;

import org.json.JSONObject;

final class ShopInfoThread extends Thread {

    final SelnotiaBaseActivity activity;
    String shopId = null;

    ShopInfoThread(SelnotiaBaseActivity activity,String shopId) {
        this.activity = activity;
        this.shopId = shopId;
    }
    
    @Override
    public final void run() {
        
        JSONObject ret = activity.loadShopInfo(this.shopId);
        Log.d(SelnotiaBaseActivity.TAG, "into GetShopInfoThread-run! ret-json:"+ret);
        
        if( ret != null){
            activity.saveShopInfo(this.shopId,ret.toString());
        }
    }
}
