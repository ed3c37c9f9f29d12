/*
 * Runnable posted by CircleListItemImageCallback that makes the list activity's adapter redraw,
 * and skips the call while no adapter exists.
 */
package selnotia.circle;

final class CircleListAdapterRefresh implements Runnable {
  final CircleListItemImageCallback callback;
  CircleListAdapterRefresh(CircleListItemImageCallback c) { callback = c; }
  public final void run() {
    if (callback.activity.adapter != null) {
      callback.activity.adapter.notifyDataSetChanged();
    }
  }

}
