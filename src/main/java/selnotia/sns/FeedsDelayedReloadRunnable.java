package selnotia.sns;

/**
 * Delayed refresh of the feeds screen (delayRefresh): reloads the feeds from the start.
 */
final class FeedsDelayedReloadRunnable implements Runnable {
	final UserFeedsActivity activity;

	FeedsDelayedReloadRunnable(UserFeedsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.reload();
	}
}
