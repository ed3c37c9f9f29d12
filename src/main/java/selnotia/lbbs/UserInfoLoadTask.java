package selnotia.lbbs;

/**
 * Calls showAddFriendResult, then clears the addFriendPending flag.
 */
final class UserInfoLoadTask implements Runnable {
	final LbbsUserPageActivity activity;

	UserInfoLoadTask(LbbsUserPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showAddFriendResult();
		activity.addFriendPending = false;
	}
}
