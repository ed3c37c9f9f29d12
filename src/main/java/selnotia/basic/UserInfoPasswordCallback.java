/*
 * Stores the password reply in UserInfoActivity.result, the field UserInfoDataCallback also
 * writes, then posts resultTask to the handler.
 */
package selnotia.basic;

import org.json.JSONObject;

import selnotia.net.JsonCallback;

final class UserInfoPasswordCallback implements JsonCallback {
	final UserInfoActivity activity;

	UserInfoPasswordCallback(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(JSONObject result) {
		activity.result = result;
		activity.handler.post(activity.resultTask);
	}
}
