/*
 * Stores the friends response on the activity and only then posts updateTask, so the task finds
 * the response when it runs on the handler.
 */
package selnotia.sns;

import selnotia.net.JsonCallback;

import org.json.JSONObject;

final class UserNetFriendsJsonCallback implements JsonCallback {
	final UserNetFriendsActivity activity;

	UserNetFriendsJsonCallback(UserNetFriendsActivity activity) {
		this.activity=activity;
	}

	@Override
	public final void onResult(JSONObject json) {
		activity.lastResponse=json;
		activity.handler.post(activity.updateTask);
	}
}
