package selnotia.sns;

import selnotia.net.JsonCallback;

import org.json.JSONObject;

final class UserMsgSendCallback implements JsonCallback {
    final UserMsgActivity activity;

    UserMsgSendCallback(UserMsgActivity userMsgActivity) {
        activity = userMsgActivity;
    }

    @Override
    public final void onResult(JSONObject json) {
        // Stores the send reply, then posts sendResultTask so the handler processes the result.
        activity.sendResultJson = json;
        activity.handler.post(activity.sendResultTask);
    }
}
