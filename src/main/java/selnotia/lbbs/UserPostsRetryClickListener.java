/*
 * On a tap, retries the user-posts load by calling loadPosts, leaving the current state as it is.
 */
package selnotia.lbbs;

import android.view.View;

final class UserPostsRetryClickListener implements
    View.OnClickListener {

  final LbbsUserPostsActivity activity;

  UserPostsRetryClickListener(
      final LbbsUserPostsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(final View v) {
    activity.loadPosts();
  }
}
