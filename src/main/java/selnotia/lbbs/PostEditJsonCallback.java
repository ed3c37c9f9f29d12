/*
 * Receives the save request's JSON reply, stores it on the edit activity, and posts the activity's
 * postRunnable to its handler.
 */
package selnotia.lbbs;

import org.json.JSONObject;

import selnotia.net.JsonCallback;

final class PostEditJsonCallback implements JsonCallback {
    final LbbsPostEditActivity activity;
    PostEditJsonCallback(LbbsPostEditActivity host) {
        activity = host;
    }

    public final void onResult(final JSONObject j) {
        // Written before the post, so the value is already set when postRunnable runs.
        activity.response = j;
        activity.handler.post(activity.postRunnable);
    }
}
