/*
 * On a tap, resets the reply activity's state and then calls loadReplies, so the load starts from
 * cleared state.
 */
package selnotia.lbbs;

import android.view.View;

final class UserRepliesRefreshClickListener implements
    View.OnClickListener {

  final LbbsUserReplyPostsActivity activity;

  UserRepliesRefreshClickListener(
      final LbbsUserReplyPostsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(final View v) {
    activity.resetState();
    activity.loadReplies();
  }
}
