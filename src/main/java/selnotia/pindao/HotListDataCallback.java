/*
 * Stores a fetched JSON result on the activity and posts its refreshTask to the activity's
 * handler, so the result is processed on that handler's thread.
 */
package selnotia.pindao;

import org.json.JSONObject;

import selnotia.net.JsonCallback;

final class HotListDataCallback implements JsonCallback {
	final PindaoHotListActivity activity;

	HotListDataCallback(PindaoHotListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(JSONObject json) {
		activity.resultJson = json;
		activity.handler.post(activity.refreshTask);
	}
}
