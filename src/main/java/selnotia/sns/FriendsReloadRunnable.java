package selnotia.sns;

/**
 * Applies the user status reply, then lets the next status request go out.
 */
final class FriendsReloadRunnable implements Runnable {
	final UserFriendsActivityGroup group;

	FriendsReloadRunnable(UserFriendsActivityGroup group) {
		this.group = group;
	}

	@Override
	public final void run() {
		group.applyUserStatus();
		group.requestingStatus = false;
	}
}
