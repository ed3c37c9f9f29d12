/*
 * Runs on the activity's handler after an avatar arrives and redraws the user list; it does
 * nothing while userAdapter is still null.
 */
package selnotia.circle;

final class CircleCheckUserAvatarRefreshTask implements Runnable {
    final CircleCheckUserAvatarCallback callback;

    CircleCheckUserAvatarRefreshTask(CircleCheckUserAvatarCallback c) {
        callback = c;
    }

    @Override
    public void run() {
        if (callback.activity.userAdapter != null) {
            callback.activity.userAdapter.notifyDataSetChanged();
        }
    }
}
