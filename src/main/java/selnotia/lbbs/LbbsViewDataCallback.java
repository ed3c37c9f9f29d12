/*
 * Hands a JSON response to the view activity and defers its display to delayedLoad on the
 * activity's handler.
 */
package selnotia.lbbs;

import org.json.JSONObject;

import selnotia.net.JsonCallback;

final class LbbsViewDataCallback implements JsonCallback {

	final LbbsViewActivity activity;

	LbbsViewDataCallback(LbbsViewActivity activity) {
		this.activity = activity;
	}

	public final void onResult(JSONObject info) {
		// Set before posting because the runnable reads pendingInfo.
		activity.pendingInfo = info;
		activity.handler.post(activity.delayedLoad);
	}
}
