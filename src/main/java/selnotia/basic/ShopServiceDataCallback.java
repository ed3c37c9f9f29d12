/*
 * Network callback that stores the JSON on the activity before posting refreshRunnable, so the
 * posted runnable finds the new data.
 */
package selnotia.basic;

import org.json.JSONObject;

final class ShopServiceDataCallback implements selnotia.net.JsonCallback {

	ShopServiceActivity activity;

	ShopServiceDataCallback(ShopServiceActivity activity){
		this.activity = activity;
	}

	public void onResult(JSONObject json) {
		activity.serviceListJson = json;
		activity.handler.post(activity.refreshRunnable);
	}

}
