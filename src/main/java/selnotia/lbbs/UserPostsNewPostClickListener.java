/*
 * Opens the new-post screen from the user-posts activity, passing its sortKey as kind_id and
 * extraText as kind, the same extra keys a kind tap sends.
 */
package selnotia.lbbs;

import android.content.Intent;
import android.view.View;

final class UserPostsNewPostClickListener implements
    View.OnClickListener {

  final LbbsUserPostsActivity activity;

  UserPostsNewPostClickListener(
      final LbbsUserPostsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(final View v) {
    Intent it = new Intent(activity,
        LbbsNewPostActivity.class);
    it.putExtra("kind_id", activity.sortKey);
    it.putExtra("kind", activity.extraText);
    activity.startActivity(it);
  }
}
