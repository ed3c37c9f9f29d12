/*
 * Stores the delete-friend response on the activity and posts delFriendTask so that the response
 * is processed on the handler's thread.
 */
package selnotia.lbbs;

import org.json.JSONObject;

import selnotia.net.JsonCallback;

final class DelFriendCallback implements JsonCallback {
	final LbbsUserPageActivity activity;

	DelFriendCallback(LbbsUserPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(JSONObject json) {
		activity.delFriendResult = json;
		activity.handler.post(activity.delFriendTask);
	}
}
