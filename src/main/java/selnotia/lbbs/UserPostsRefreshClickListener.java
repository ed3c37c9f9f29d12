/*
 * On a tap, resets the user-posts activity's state and then loads posts again, the reset coming
 * first.
 */
package selnotia.lbbs;

import android.view.View;

final class UserPostsRefreshClickListener implements
    View.OnClickListener {

  final LbbsUserPostsActivity activity;

  UserPostsRefreshClickListener(
      final LbbsUserPostsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(final View v) {
    activity.resetState();
    activity.loadPosts();
  }
}
