/*
 * Handles the stored add-friend result, then clears addFriendSent; the flag stays set until the
 * result has been handled.
 */
package selnotia.lbbs;

final class HomeRefreshFinishRunnable implements Runnable {

    final LbbsUserHomeActivity activity;
    HomeRefreshFinishRunnable( LbbsUserHomeActivity a) {
        activity = a;
    }

    public void run() {
        activity.handleAddFriendResult();
        activity.addFriendSent = false;
    }
}
