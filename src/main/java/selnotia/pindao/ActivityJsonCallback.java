/*
 * Network callback that stores the returned JSON on the activity and posts its refreshTask, so the
 * result is applied on the thread of the activity's handler.
 */
package selnotia.pindao;

import org.json.JSONObject;

import selnotia.net.JsonCallback;

final class ActivityJsonCallback implements JsonCallback {
	final PindaoHuashuoCreatorActivity activity;

	ActivityJsonCallback(PindaoHuashuoCreatorActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(JSONObject json) {
		activity.lastResultJson = json;
		activity.handler.post(activity.refreshTask);
	}
}
