package selnotia.sns;

import org.json.JSONObject;

import selnotia.net.JsonCallback;

/**
 * Stores the user status reply, then posts statusRunnable to apply it on the group's handler.
 */
final class FriendsDataCallback implements JsonCallback {
	final UserFriendsActivityGroup group;

	FriendsDataCallback(UserFriendsActivityGroup group) {
		this.group = group;
	}

	@Override
	public final void onResult(JSONObject json) {
		group.userStatus = json;
		group.handler.post(group.statusRunnable);
	}
}
