/*
 * Posted by AvatarLoadCallback after an avatar changes, it has UserListActivity's adapter redraw,
 * and does nothing if no adapter is set.
 */
package selnotia.sns;

final class AvatarLoadedRunnable implements Runnable {
    final AvatarLoadCallback owner;

    AvatarLoadedRunnable(AvatarLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.activity.adapter != null)
            owner.activity.adapter.notifyDataSetChanged();
    }
}
