/*
 * Stores the shop JSON on ShopMapActivity and calls handleShopInfo with it directly, on whatever
 * thread delivers the callback.
 */
package selnotia.basic;

import selnotia.net.JsonCallback;

import org.json.JSONObject;

final class ShopMapDataCallback implements JsonCallback {
    final ShopMapActivity activity;

    ShopMapDataCallback(ShopMapActivity activity) {
        this.activity = activity;
    }

    public final void onResult(JSONObject result) {
        activity.shopInfo = result;
        activity.handleShopInfo(result);
    }
}
