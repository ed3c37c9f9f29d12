package selnotia.lbbs;

/**
 * Calls showAddFriendResult, then clears the addFriendPending flag.
 */
final class AddFriendResultTask implements Runnable {
	final LbbsUserPageActivity activity;

	AddFriendResultTask(LbbsUserPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showAddFriendResult();
		activity.addFriendPending = false;
	}
}
