/*
 * Stores a JSON result on the activity, then posts the activity's loadDoneRunnable to its handler
 * so the result is handled there.
 */
package selnotia.lbbs;

import org.json.JSONObject;

import selnotia.net.JsonCallback;

final class HotPostsJsonCallback implements JsonCallback {

	final LbbsHotPostsActivity activity;

	HotPostsJsonCallback(LbbsHotPostsActivity activity) {
		this.activity = activity;
	}

	public final void onResult(JSONObject result) {
		activity.response = result;
		activity.handler.post(activity.loadDoneRunnable);
	}
}
