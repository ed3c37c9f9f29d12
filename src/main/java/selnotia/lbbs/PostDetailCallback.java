/*
 * Stores a post-detail JSON result on the activity and posts refreshTask to its handler.
 */
package selnotia.lbbs;

import org.json.JSONObject;

import selnotia.net.JsonCallback;

final class PostDetailCallback implements JsonCallback {

    final LbbsPostViewActivity activity;

    PostDetailCallback(LbbsPostViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(JSONObject result) {
        activity.postInfoJson = result;
        // The same object is kept as the reply list too, so both fields read from one response.
        activity.replyListJson = result;
        activity.handler.post(activity.refreshTask);
    }

}
