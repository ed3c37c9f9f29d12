/*
 * Applies a loaded address list reply, then clears the activity's loading flag.
 */
package selnotia.basic;

final class AddrListLoadRunnable implements Runnable {

	AddrListLoadRunnable(final UserAddrListActivity addrListActivity) {
		this.activity = addrListActivity;
	}

	final UserAddrListActivity activity;

	@Override
	public final void run() {
		activity.handleLoadResult();
		// Cleared only after the reply is handled, so the flag stays set while the result is
		// applied.
		activity.loading = false;
	}

}
