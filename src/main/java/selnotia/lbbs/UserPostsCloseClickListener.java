/*
 * Closes the user-posts screen by finishing its activity whenever the bound view is tapped.
 */
package selnotia.lbbs;

import android.view.View;

final class UserPostsCloseClickListener implements
    View.OnClickListener {

  final LbbsUserPostsActivity activity;

  UserPostsCloseClickListener(
      final LbbsUserPostsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(final View v) {
    activity.finish();
  }
}
