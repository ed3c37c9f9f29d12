/*
 * Saves the login reply in UserLoginActivity.result and posts delayedTask to its handler. The
 * field is set first so the task sees this reply.
 */
package selnotia.basic;

import org.json.JSONObject;

import selnotia.net.JsonCallback;

final class UserLoginResultCallback implements JsonCallback {
    final UserLoginActivity activity;

    UserLoginResultCallback(UserLoginActivity activity) {
        this.activity = activity;
    }


	@Override
	public void onResult(JSONObject result) {
		activity.result = result;
		activity.handler.post(activity.delayedTask);
    }

}
