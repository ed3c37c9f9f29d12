/*
 * Clears loadingShops, then calls handleShopList directly with the reply instead of posting
 * through a handler. The flag is cleared even if handling throws.
 */
package selnotia.basic;

import org.json.JSONObject;

import selnotia.net.JsonCallback;

final class UserShopDataCallback implements JsonCallback {
    final UserShopActivity activity;

    UserShopDataCallback(UserShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(JSONObject result) {
		activity.loadingShops = false;
		activity.handleShopList(result);
	}
}
