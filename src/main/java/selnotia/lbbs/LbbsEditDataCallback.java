/*
 * Hands a JSON response to the edit activity and defers its display to loadRunnable on the
 * activity's handler.
 */
package selnotia.lbbs;

import org.json.JSONObject;

import selnotia.net.JsonCallback;

final class LbbsEditDataCallback implements JsonCallback {

	final LbbsEditActivity activity;

	LbbsEditDataCallback(LbbsEditActivity activity) {
		this.activity = activity;
	}

	public final void onResult(JSONObject obj) {
		// Set before posting because the runnable reads infoJson.
		activity.infoJson = obj;
		activity.handler.post(activity.loadRunnable);
	}
}
