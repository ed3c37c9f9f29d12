/*
 * Saves a JSON result as the reply activity's response before posting its pendingTask to the
 * handler, so that task can read it.
 */
package selnotia.lbbs;

import org.json.JSONObject;

import selnotia.net.JsonCallback;

final class UserRepliesJsonCallback implements
    JsonCallback {

  final LbbsUserReplyPostsActivity activity;

  UserRepliesJsonCallback(
      final LbbsUserReplyPostsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onResult(final JSONObject jo) {
    activity.response = jo;
    activity.handler.post(activity.pendingTask);
  }
}
