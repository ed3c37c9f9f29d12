package selnotia.huashuo;


/**
 * After scrolling stops: flags the rows out of view and allows the next idle task.
 */
final class FeedsDelayedLoadTask implements Runnable {
	final HuashuoNearbyFeedsActivity activity;

	FeedsDelayedLoadTask(HuashuoNearbyFeedsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.refreshVisibleItems();
		activity.textImgShowing = false;
	}
}
