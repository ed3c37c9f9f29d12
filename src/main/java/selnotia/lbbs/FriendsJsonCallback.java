/*
 * Stores a JSON result on the activity, then posts the activity's updateRunnable to its handler so
 * the result is handled there.
 */
package selnotia.lbbs;

import org.json.JSONObject;

import selnotia.net.JsonCallback;

final class FriendsJsonCallback implements JsonCallback {

	final LbbsFriendsPostsActivity activity;

	FriendsJsonCallback(LbbsFriendsPostsActivity activity) {
		this.activity = activity;
	}

	public final void onResult(JSONObject result) {
		activity.response = result;
		activity.handler.post(activity.updateRunnable);
	}
}
