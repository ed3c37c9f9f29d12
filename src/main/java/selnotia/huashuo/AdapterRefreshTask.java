/*
 * Runnable that UserAvatarCallback posts to the activity handler; it tells the member grid's
 * adapter to redraw, and does nothing while the grid has no adapter.
 */
package selnotia.huashuo;

final class AdapterRefreshTask implements Runnable {
  final UserAvatarCallback owner;

  AdapterRefreshTask(UserAvatarCallback owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    PindaoUserGridAdapter adapter = (PindaoUserGridAdapter) owner.activity.memberGrid
        .getAdapter();
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
  }
}
