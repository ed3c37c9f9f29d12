package selnotia.sns;

import selnotia.net.JsonCallback;

import org.json.JSONObject;

/**
 * Keeps the friend request page on the activity, then posts reloadTask to apply it.
 */
final class FriendReqInfoCallback implements JsonCallback {
	final UserFriendReqListActivity activity;

	FriendReqInfoCallback(UserFriendReqListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(JSONObject json) {
		activity.response = json;
		activity.handler.post(activity.reloadTask);
	}
}
