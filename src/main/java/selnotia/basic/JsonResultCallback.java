/*
 * Network callback that stores the JSON result on the activity and then posts showListRunnable to
 * the activity's handler.
 */
package selnotia.basic;

import org.json.JSONObject;

final class JsonResultCallback implements selnotia.net.JsonCallback {

    final HttpImActivity activity;

    JsonResultCallback(HttpImActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(JSONObject obj) {
        // The field is set before the post, so it already holds this result when the posted
        // runnable runs.
        activity.sendResultJson = obj;
        activity.handler.post(activity.showListRunnable);

    }

}
