/*
 * Stores the unbind reply in unbindResultJson, then posts shopTask to uiHandler. The store comes
 * first so a task posted there can read the field.
 */
package selnotia.basic;

import org.json.JSONObject;

import selnotia.net.JsonCallback;

final class UserHomeUnbindCallback implements JsonCallback {
    final UserHomeActivity activity;

    UserHomeUnbindCallback(UserHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(JSONObject result) {
        activity.unbindResultJson = result;
        activity.uiHandler.post(activity.shopTask);
    }
}
