/*
 * Posted by UserPostsImageCallback; redraws the user-posts list through its adapter, doing nothing
 * when that adapter is null.
 */
package selnotia.lbbs;

final class UserPostsImageUpdateTask implements
    Runnable {

  final UserPostsImageCallback owner;

  UserPostsImageUpdateTask(
      final UserPostsImageCallback owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    if (owner.activity.adapter != null) {
      owner.activity.adapter.notifyDataSetChanged();
    }
  }
}
