package selnotia.lbbs;

/**
 * Calls recycleImages, then clears the addFriendPending flag.
 */
final class UserInfoLoadTask implements Runnable {
	final LbbsUserPageActivity activity;

	UserInfoLoadTask(LbbsUserPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.recycleImages();
		activity.addFriendPending = false;
	}
}
