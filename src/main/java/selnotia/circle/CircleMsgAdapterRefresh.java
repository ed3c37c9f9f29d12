/*
 * Runnable posted by CircleMsgAvatarCallback that redraws the message list through the activity's
 * adapter, if one exists.
 */
package selnotia.circle;

final class CircleMsgAdapterRefresh implements Runnable {
  final CircleMsgAvatarCallback callback;
  CircleMsgAdapterRefresh(CircleMsgAvatarCallback c) { callback = c; }
  public final void run() {
    if (callback.activity.adapter != null) {
      callback.activity.adapter.notifyDataSetChanged();
    }
  }

}
