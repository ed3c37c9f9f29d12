/*
 * Redraws the circle list after an avatar loads; does nothing while the activity's adapter is
 * still null.
 */
package selnotia.circle;

final class MyCirclesAdapterRefreshTask implements Runnable {
    final CircleAvatarCallback callback;

    MyCirclesAdapterRefreshTask(CircleAvatarCallback c) {
        callback = c;
    }

    @Override
    public void run() {
        if (callback.activity.adapter != null) {
            callback.activity.adapter.notifyDataSetChanged();
        }
    }
}
