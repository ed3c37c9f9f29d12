/*
 * Switches from the user's posts to the same user's replies: builds an intent with uid and name,
 * finishes this activity, then starts LbbsUserReplyPostsActivity from it.
 */
package selnotia.lbbs;

import android.content.Intent;
import android.view.View;

final class UserPostsReplyTabClickListener implements
    View.OnClickListener {

  final LbbsUserPostsActivity activity;

  UserPostsReplyTabClickListener(
      final LbbsUserPostsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(final View v) {
    Intent it = new Intent(activity, LbbsUserReplyPostsActivity.class);
    it.putExtra("uid", activity.userId);
    it.putExtra("name", activity.userName);
    activity.finish();
    activity.startActivity(it);
  }
}
