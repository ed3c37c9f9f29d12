/*
 * Runnable that makes the adapter of the activity held by its UserGoodFriendsAvatarCallback redraw
 * its rows, and does nothing while that adapter is null.
 */
package selnotia.sns;

final class AdapterRefreshTask implements Runnable {
    final UserGoodFriendsAvatarCallback owner;

    AdapterRefreshTask(UserGoodFriendsAvatarCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.activity.adapter != null)
            owner.activity.adapter.notifyDataSetChanged();
    }
}
