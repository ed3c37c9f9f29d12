/*
 * Stores the reply in UserInfoActivity.result, a field UserInfoPasswordCallback also writes, and
 * posts refreshTask to the handler. The field is set before posting.
 */
package selnotia.basic;

import org.json.JSONObject;

import selnotia.net.JsonCallback;

final class UserInfoDataCallback implements JsonCallback {
    final UserInfoActivity activity;

    UserInfoDataCallback(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(JSONObject result) {
		activity.result = result;
		activity.handler.post(activity.refreshTask);
    }
}
