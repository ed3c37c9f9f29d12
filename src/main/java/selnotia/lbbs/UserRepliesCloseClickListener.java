/*
 * Closes the reply-list screen by finishing its activity whenever the bound view is tapped.
 */
package selnotia.lbbs;

import android.view.View;

final class UserRepliesCloseClickListener implements
    View.OnClickListener {

  final LbbsUserReplyPostsActivity activity;

  UserRepliesCloseClickListener(
      final LbbsUserReplyPostsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(final View v) {
    activity.finish();
  }
}
