/*
 * Stores a JSON result on HttpImActivity as remoteMsgJson, then posts refreshRunnable to its
 * handler. The field is set first so the posted task can read it.
 */
package selnotia.basic;

import org.json.JSONObject;

import selnotia.net.JsonCallback;

final class HttpImDataCallback implements JsonCallback {
    final HttpImActivity activity;

	HttpImDataCallback(HttpImActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(JSONObject result) {
		activity.remoteMsgJson = result;
		activity.handler.post(activity.refreshRunnable);
    }
}
