/*
 * Stores a reply-submit JSON result on the activity, then posts replyResultTask to its handler,
 * which handles the result.
 */
package selnotia.lbbs;

import org.json.JSONObject;

import selnotia.net.JsonCallback;

final class PostReplyResultCallback implements JsonCallback {

    final LbbsPostViewActivity activity;

    PostReplyResultCallback(LbbsPostViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(JSONObject result) {
        activity.replyResultJson = result;
        activity.handler.post(activity.replyResultTask);
    }

}
