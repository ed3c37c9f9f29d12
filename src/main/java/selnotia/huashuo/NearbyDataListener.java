/*
 * Stores the JSON result of the nearby request on the activity as lastResult. It then posts the
 * activity's refreshTask to its handler, so the result is handled on that handler's thread.
 */
package selnotia.huashuo;

import selnotia.net.JsonCallback;

import org.json.JSONObject;

final class NearbyDataListener implements JsonCallback {
	final HuashuoShequnNearbyActivity activity;

	NearbyDataListener(HuashuoShequnNearbyActivity ha) {

		activity = ha;
	}

	@Override
	public final void onResult(JSONObject result) {

		activity.lastResult = result;

		activity.handler.post(activity.refreshTask);
	}
}
