/*
 * On a tap, calls loadReplies directly without resetState, so existing state carries into the
 * load.
 */
package selnotia.lbbs;

import android.view.View;

final class UserRepliesReloadClickListener implements
    View.OnClickListener {

  final LbbsUserReplyPostsActivity activity;

  UserRepliesReloadClickListener(
      final LbbsUserReplyPostsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(final View v) {
    activity.loadReplies();
  }
}
