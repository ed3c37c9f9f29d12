package selnotia.huashuo;


/**
 * First load after the screen is built.
 */
final class FeedsLoadRunnable implements Runnable {
	final HuashuoNearbyFeedsActivity activity;

	FeedsLoadRunnable(HuashuoNearbyFeedsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.reloadNetData();
	}
}
