/*
 * Receives the post list's JSON reply, stores it on the activity, and posts the activity's
 * delayedRefreshTask to its UI handler.
 */
package selnotia.lbbs;

import org.json.JSONObject;

import selnotia.net.JsonCallback;

final class PostListJsonCallback implements JsonCallback {
    final  LbbsPostListActivity activity;

    PostListJsonCallback(LbbsPostListActivity host) {
        activity = host;
    }

    public final void onResult(final JSONObject j) {

        // Set before posting, so the value is in place when the task runs.
        activity.resultJson = j;
        activity.uiHandler.post(activity.delayedRefreshTask);
    }
}
