/*
 * On a tap, retries the reply load by calling loadReplies, leaving the activity's current state
 * untouched.
 */
package selnotia.lbbs;

import android.view.View;

final class UserRepliesRetryClickListener implements
    View.OnClickListener {

  final LbbsUserReplyPostsActivity activity;

  UserRepliesRetryClickListener(
      final LbbsUserReplyPostsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(final View v) {
    activity.loadReplies();
  }
}
