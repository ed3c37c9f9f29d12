/*
 * Stores the shop list JSON on ShopListActivity, then posts the activity's reloadTask to its
 * handler, so that parsing and display run on the handler's thread.
 */
package selnotia.basic;

import selnotia.net.JsonCallback;

import org.json.JSONObject;

final class ShopListDataCallback implements JsonCallback {
    final ShopListActivity activity;

    ShopListDataCallback(ShopListActivity shopListActivity) {
        this.activity = shopListActivity;
    }

    public final void onResult(JSONObject result) {
        this.activity.result = result;
        this.activity.handler.post(this.activity.reloadTask);
    }
}
