/*
 * Stores a delete-post JSON result on the activity and posts deletePostTask to its handler, which
 * handles the result.
 */
package selnotia.lbbs;

import org.json.JSONObject;

import selnotia.net.JsonCallback;

final class PostDeleteCallback implements JsonCallback {

    final LbbsPostViewActivity activity;

    PostDeleteCallback(LbbsPostViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(JSONObject result) {
        // Set before posting so the task finds this result when it runs.
        activity.deletePostJson = result;
        activity.handler.post(activity.deletePostTask);
    }

}
