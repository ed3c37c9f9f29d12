/*
 * Network callback for shop info: it clears the shopInfoRequested flag, stores the JSON and posts
 * showServiceRunnable to show it.
 */
package selnotia.basic;

import org.json.JSONObject;

final class ShopServiceListCallback implements selnotia.net.JsonCallback {

	ShopServiceActivity activity;

	ShopServiceListCallback(ShopServiceActivity activity){
		this.activity = activity;
	}

	public void onResult(JSONObject json) {
		activity.shopInfoRequested = false;
		activity.shopInfoJson = json;
		activity.handler.post(activity.showServiceRunnable);
	}

}
