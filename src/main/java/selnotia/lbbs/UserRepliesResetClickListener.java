/*
 * On a tap, clears the reply activity's state with resetState, then reloads replies with
 * loadReplies in that order.
 */
package selnotia.lbbs;

import android.view.View;

final class UserRepliesResetClickListener implements
    View.OnClickListener {

  final LbbsUserReplyPostsActivity activity;

  UserRepliesResetClickListener(
      final LbbsUserReplyPostsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(final View v) {
    activity.resetState();
    activity.loadReplies();
  }
}
