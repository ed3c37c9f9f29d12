/*
 * Calls showDelFriendResult, then clears the delFriendPending flag once the result has been shown.
 */
package selnotia.lbbs;

final class DelFriendResultTask implements Runnable {
	final LbbsUserPageActivity activity;

	DelFriendResultTask(LbbsUserPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showDelFriendResult();
		activity.delFriendPending = false;
	}
}
