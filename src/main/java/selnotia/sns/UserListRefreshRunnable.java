/*
 * Handles the stored add-friend reply on the handler, then clears the activity's sending flag.
 */
package selnotia.sns;

final class UserListRefreshRunnable implements Runnable {
    final UserListActivity activity;

    UserListRefreshRunnable(UserListActivity userListActivity) {
        activity = userListActivity;
    }

    @Override
    public final void run() {
        activity.handleAddFriendResult();
        activity.sending = false;
    }
}
