package selnotia.basic;

import org.json.JSONObject;

import selnotia.net.JsonCallback;

final class UserHomeFirstDataCallback implements JsonCallback {
    final UserHomeActivity activity;

    UserHomeFirstDataCallback(UserHomeActivity activity) {
        this.activity = activity;
    }

    /**
     * Stores the reply, which may be null, then posts refreshTask. The task runs on the UI
     * handler's thread.
     */
    @Override
    public void onResult(JSONObject result) {
        activity.userInfoJson = result;
        activity.uiHandler.post(activity.refreshTask);
    }
}
