/*
 * Stores the session reply in UserRegistActivity.sessionResponse and posts sessionDoneTask to the
 * handler. The field is written before the post.
 */
package selnotia.basic;

import org.json.JSONObject;

import selnotia.net.JsonCallback;

final class UserRegistDataCallback implements JsonCallback {
    final UserRegistActivity activity;

    UserRegistDataCallback(UserRegistActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onResult(JSONObject result) {
		activity.sessionResponse = result;
		activity.handler.post(activity.sessionDoneTask);
    }
}
