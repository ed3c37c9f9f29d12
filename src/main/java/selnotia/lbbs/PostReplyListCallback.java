/*
 * Stores a reply-list JSON result on the activity, then posts replyListTask to its handler, which
 * handles the result.
 */
package selnotia.lbbs;

import org.json.JSONObject;

import selnotia.net.JsonCallback;

final class PostReplyListCallback implements JsonCallback {

    final LbbsPostViewActivity activity;

    PostReplyListCallback(LbbsPostViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(JSONObject result) {
        activity.replyListJson = result;
        activity.handler.post(activity.replyListTask);
    }

}
