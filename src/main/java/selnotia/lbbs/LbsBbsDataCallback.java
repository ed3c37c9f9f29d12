package selnotia.lbbs;

import org.json.JSONObject;

import selnotia.net.JsonCallback;

final class LbsBbsDataCallback implements JsonCallback {

	final LbsBbsActivity activity;

	LbsBbsDataCallback(LbsBbsActivity activity) {
		this.activity = activity;
	}

	/**
	 * Stores the response for initialLoad, which handler runs later to parse and show it.
	 */
	public final void onResult(JSONObject json) {
		activity.responseJson = json;
		activity.handler.post(activity.initialLoad);
	}
}
