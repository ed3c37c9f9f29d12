/*
 * Stores a fetched last posts JSON result on the activity and posts loadDoneRunnable to its
 * handler; the response is set before the post so that the runnable reads it.
 */
package selnotia.lbbs;

import selnotia.net.JsonCallback;

import org.json.JSONObject;

final class LastPostsDataCallback implements JsonCallback {
    final LbbsLastPostsActivity activity;

    LastPostsDataCallback(LbbsLastPostsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(JSONObject json) {
        this.activity.response = json;
        this.activity.handler.post(this.activity.loadDoneRunnable);
    }
}
