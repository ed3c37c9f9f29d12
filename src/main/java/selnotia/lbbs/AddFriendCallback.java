package selnotia.lbbs;

import org.json.JSONObject;

import selnotia.net.JsonCallback;

/**
 * Stores the add-friend response and posts addFriendTask so the handler's thread can process it.
 */
final class AddFriendCallback implements JsonCallback {
	final LbbsUserPageActivity activity;

	AddFriendCallback(LbbsUserPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(JSONObject json) {
		activity.addFriendResult = json;
		activity.handler.post(activity.addFriendTask);
	}
}
