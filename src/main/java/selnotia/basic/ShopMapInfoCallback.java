/*
 * Stores the correction response on ShopMapActivity and posts updateRunnable to its handler, so
 * processing runs on the handler's thread rather than the callback's.
 */
package selnotia.basic;

import selnotia.net.JsonCallback;

import org.json.JSONObject;

final class ShopMapInfoCallback implements JsonCallback {
    final ShopMapActivity activity;

    ShopMapInfoCallback(ShopMapActivity activity) {
        this.activity = activity;
    }

    public final void onResult(JSONObject result) {
        activity.correctionResult = result;
        activity.handler.post(activity.updateRunnable);
    }
}
