package selnotia.sns;

import selnotia.net.JsonCallback;

import org.json.JSONObject;

final class UserMsgLoadCallback implements JsonCallback {
    final UserMsgActivity activity;

    UserMsgLoadCallback(UserMsgActivity userMsgActivity) {
        activity = userMsgActivity;
    }

    @Override
    public final void onResult(JSONObject json) {
        // Saves the list reply, then posts loadResultTask to the activity's handler.
        activity.listJson = json;
        activity.handler.post(activity.loadResultTask);
    }
}
