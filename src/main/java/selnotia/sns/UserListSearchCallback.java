/*
 * Stores the user search reply as listResponse, then posts loadRunnable so the list is built on
 * the handler's thread.
 */
package selnotia.sns;

import selnotia.net.JsonCallback;

import org.json.JSONObject;

final class UserListSearchCallback implements JsonCallback {
    final UserListActivity activity;

    UserListSearchCallback(UserListActivity userListActivity) {
        activity = userListActivity;
    }

    @Override
    public final void onResult(JSONObject json) {
        activity.listResponse = json;
        activity.handler.post(activity.loadRunnable);
    }
}
