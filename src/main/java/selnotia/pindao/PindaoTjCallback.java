/*
 * Stores the JSON result on the activity and posts the activity's lazyLoadTask to its handler, so
 * processing continues on that handler's thread.
 */
package selnotia.pindao;

import org.json.JSONObject;

import selnotia.net.JsonCallback;

final class PindaoTjCallback implements JsonCallback {
	final PindaoTjActivity activity;

	PindaoTjCallback(PindaoTjActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(JSONObject json) {
		activity.mainJson = json;
		activity.handler.post(activity.lazyLoadTask);
	}
}
