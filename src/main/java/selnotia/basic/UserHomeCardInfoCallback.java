/*
 * Stores card info JSON on UserHomeActivity as cardInfoJson, then posts cardTask to uiHandler. The
 * field is written before the post so the task sees this result.
 */
package selnotia.basic;

import org.json.JSONObject;

import selnotia.net.JsonCallback;

final class UserHomeCardInfoCallback implements JsonCallback {
    final UserHomeActivity activity;

    UserHomeCardInfoCallback(UserHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(JSONObject result) {
        activity.cardInfoJson = result;
        activity.uiHandler.post(activity.cardTask);
    }
}
