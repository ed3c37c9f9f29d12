/*
 * Switches from the user's replies to the same user's posts: builds an intent carrying uid and
 * name, finishes this activity, then starts LbbsUserPostsActivity from it.
 */
package selnotia.lbbs;

import android.content.Intent;
import android.view.View;

final class UserRepliesPostsTabClickListener implements
    View.OnClickListener {

  final LbbsUserReplyPostsActivity activity;

  UserRepliesPostsTabClickListener(
      final LbbsUserReplyPostsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(final View v) {
    Intent it = new Intent(activity, LbbsUserPostsActivity.class);
    it.putExtra("uid", activity.userId);
    it.putExtra("name", activity.userName);
    activity.finish();
    activity.startActivity(it);
  }
}
