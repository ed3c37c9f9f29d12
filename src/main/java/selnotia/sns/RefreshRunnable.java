package selnotia.sns;

/**
 * Runs shortly after scrolling stops: marks the rows far from the visible range, then lets the next one be scheduled.
 */
final class RefreshRunnable implements Runnable {
	final UserFeedsActivity activity;

	RefreshRunnable(UserFeedsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.showOrHideTextImgs();
		activity.textImgScheduled = false;
	}
}
