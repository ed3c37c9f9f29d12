/*
 * Stores the registration reply in registResponse and posts registDoneTask to the activity's
 * handler. The field is set first so the task reads this reply.
 */
package selnotia.basic;

import org.json.JSONObject;

import selnotia.net.JsonCallback;

final class UserRegistInfoCallback implements JsonCallback {
    final UserRegistActivity activity;

	UserRegistInfoCallback(UserRegistActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onResult(JSONObject result) {
		activity.registResponse = result;
		activity.handler.post(activity.registDoneTask);
	}
}
