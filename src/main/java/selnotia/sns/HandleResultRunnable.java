package selnotia.sns;

/**
 * Shows the result of an accept or reject, then lets the next one go out.
 */
final class HandleResultRunnable implements Runnable {
	final UserFriendReqListActivity activity;

	HandleResultRunnable(UserFriendReqListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.showHandleResult();
		activity.handling = false;
	}
}
