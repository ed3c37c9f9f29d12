package selnotia.lbbs;

/**
 * Shows the delete-friend result, then clears delFriendPending.
 */
final class ReloadTask implements Runnable {
	final LbbsUserPageActivity activity;

	ReloadTask(LbbsUserPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showDelFriendResult();
		activity.delFriendPending = false;
	}
}
