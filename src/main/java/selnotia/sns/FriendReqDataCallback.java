package selnotia.sns;

import selnotia.net.JsonCallback;

import org.json.JSONObject;

/**
 * Keeps the reply to an accept or reject, then posts handleResultTask to show it.
 */
final class FriendReqDataCallback implements JsonCallback {
	final UserFriendReqListActivity activity;

	FriendReqDataCallback(UserFriendReqListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(JSONObject json) {
		activity.handleResult = json;
		activity.handler.post(activity.handleResultTask);
	}
}
