/*
 * Refreshes the activity's visible rows first, then clears textImgsShown.
 */
package selnotia.lbbs;

final class FeedsFinishRunnable implements Runnable{

	final LbbsMainFeedsActivity activity;

	FeedsFinishRunnable(LbbsMainFeedsActivity a){activity = a;}
	
	@Override
	public final void run() {
		activity.refreshVisibleItems();
		activity.textImgsShown = false;
	}

}
