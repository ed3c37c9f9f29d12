package selnotia.basic;

import org.json.JSONObject;

import selnotia.net.JsonCallback;

final class UserHomeUserInfoCallback implements JsonCallback {
    final UserHomeActivity activity;

    UserHomeUserInfoCallback(UserHomeActivity activity) {
        this.activity = activity;
    }

    /**
     * Stores the user info reply, which may be null, then posts userInfoTask. The task runs on the UI
     * handler's thread.
     */
    @Override
    public void onResult(JSONObject result) {
        activity.userInfoResultJson = result;
        activity.uiHandler.post(activity.userInfoTask);
    }
}
