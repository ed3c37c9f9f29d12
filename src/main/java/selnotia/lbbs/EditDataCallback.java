/*
 * Stores a received JSON result in the activity's editResult, then posts refreshRunnable to the
 * activity's handler so the refresh runs on that handler's thread.
 */
package selnotia.lbbs;

import org.json.JSONObject;

import selnotia.net.JsonCallback;

final class EditDataCallback implements JsonCallback {
    final LbbsEditActivity activity;

    EditDataCallback(LbbsEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(JSONObject json) {
        this.activity.editResult = json;
        this.activity.handler.post(this.activity.refreshRunnable);
    }
}
