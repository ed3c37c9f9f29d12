/*
 * On a tap, calls loadPosts without resetting state first, unlike the refresh and reset listeners.
 */
package selnotia.lbbs;

import android.view.View;

final class UserPostsReloadClickListener implements
    View.OnClickListener {

  final LbbsUserPostsActivity activity;

  UserPostsReloadClickListener(
      final LbbsUserPostsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(final View v) {
    activity.loadPosts();
  }
}
