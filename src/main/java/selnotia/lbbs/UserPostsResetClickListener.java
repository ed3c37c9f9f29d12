/*
 * On a tap, clears the user-posts activity's state with resetState and then reloads posts with
 * loadPosts.
 */
package selnotia.lbbs;

import android.view.View;

final class UserPostsResetClickListener implements
    View.OnClickListener {

  final LbbsUserPostsActivity activity;

  UserPostsResetClickListener(
      final LbbsUserPostsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(final View v) {
    activity.resetState();
    activity.loadPosts();
  }
}
