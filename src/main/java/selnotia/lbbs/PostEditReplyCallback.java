/*
 * Stores an edit-reply JSON result on the activity and posts editResultTask to its handler, which
 * handles the result.
 */
package selnotia.lbbs;

import org.json.JSONObject;

import selnotia.net.JsonCallback;

final class PostEditReplyCallback implements JsonCallback {

    final LbbsPostViewActivity activity;

    PostEditReplyCallback(LbbsPostViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(JSONObject result) {
        activity.editResultJson = result;
        activity.handler.post(activity.editResultTask);
    }

}
