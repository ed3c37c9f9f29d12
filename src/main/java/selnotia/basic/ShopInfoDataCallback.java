/*
 * Receives the shop info JSON for ShopInfoActivity, clears its busy flag, stores the response and
 * passes it on to onJsonLoaded.
 */
package selnotia.basic;

import selnotia.net.JsonCallback;

import org.json.JSONObject;

final class ShopInfoDataCallback implements JsonCallback {
    final ShopInfoActivity activity;

    ShopInfoDataCallback(ShopInfoActivity shopInfoActivity) {
        this.activity = shopInfoActivity;
    }

    public final void onResult(JSONObject result) {
        // busy is cleared before onJsonLoaded runs, so that handler sees the activity as idle.
        this.activity.busy = false;
        this.activity.infoResponse = result;
        this.activity.onJsonLoaded(result);
    }
}
