/*
 * Posted by UserRepliesImageCallback; tells the reply activity's adapter its data changed, doing
 * nothing while that adapter is null.
 */
package selnotia.lbbs;

final class UserRepliesImageUpdateTask implements
    Runnable {

  final UserRepliesImageCallback owner;

  UserRepliesImageUpdateTask(
      final UserRepliesImageCallback owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    if (owner.activity.adapter != null) {
      owner.activity.adapter.notifyDataSetChanged();
    }
  }
}
