/*
 * Stores the friend-info response on the activity and posts friendInfoTask so that the response is
 * processed on the handler's thread.
 */
package selnotia.lbbs;

import org.json.JSONObject;

import selnotia.net.JsonCallback;

final class FriendInfoCallback implements JsonCallback {
	final LbbsUserPageActivity activity;

	FriendInfoCallback(LbbsUserPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(JSONObject json) {
		activity.friendInfoResult = json;
		activity.handler.post(activity.friendInfoTask);
	}
}
