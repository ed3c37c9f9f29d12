/*
 * Stores the JSON reply to a friend request as addFriendResponse, then posts updateRunnable so the
 * reply is handled on the handler's thread.
 */
package selnotia.sns;

import selnotia.net.JsonCallback;

import org.json.JSONObject;

final class UserListDataCallback implements JsonCallback {
    final UserListActivity activity;

    UserListDataCallback(UserListActivity userListActivity) {
        activity = userListActivity;
    }

    @Override
    public final void onResult(JSONObject json) {
        activity.addFriendResponse = json;
        activity.handler.post(activity.updateRunnable);
    }
}
