/*
 * Handles the stored delete-friend result, then clears deleteFriendSent once that handling is
 * done.
 */
package selnotia.lbbs;

final class HomeStopRunnable implements Runnable {

    final LbbsUserHomeActivity activity;
    HomeStopRunnable(LbbsUserHomeActivity a) {
        activity =a; 
    }

    public void run() {
        activity.handleDeleteFriendResult();
        activity.deleteFriendSent = false;
    }
}
