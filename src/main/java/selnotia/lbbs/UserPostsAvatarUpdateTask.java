/*
 * Posted by UserPostsAvatarCallback; redraws the user-posts list through the activity's adapter,
 * skipping the call when it is null.
 */
package selnotia.lbbs;

final class UserPostsAvatarUpdateTask implements
    Runnable {

  final UserPostsAvatarCallback owner;

  UserPostsAvatarUpdateTask(
      final UserPostsAvatarCallback owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    if (owner.activity.adapter != null) {
      owner.activity.adapter.notifyDataSetChanged();
    }
  }
}
