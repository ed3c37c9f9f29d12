/*
 * Runs on the address editor's handler, applying the save reply and then clearing the submitting
 * flag.
 */
package selnotia.basic;

final class AddrLoadRunnable implements Runnable {

	AddrLoadRunnable(final UserAddrInfoActivity addrInfoActivity) {
		this.activity = addrInfoActivity;
	}

	final UserAddrInfoActivity activity;

	@Override
	public final void run() {
		activity.handleSaveResponse();
		activity.submitting = false;
	}

}
