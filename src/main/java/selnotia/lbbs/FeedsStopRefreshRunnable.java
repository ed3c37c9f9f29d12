/*
 * Task that preloads images for the currently visible feed rows and then clears the activity's
 * textImgsShown flag.
 */
package selnotia.lbbs;

final class FeedsStopRefreshRunnable implements Runnable {
    final LbbsUserFeedsActivity activity;
    FeedsStopRefreshRunnable(LbbsUserFeedsActivity a) {
        activity = a;
    }

    public void run() {
        activity.preloadVisibleImages();
        activity.textImgsShown = false;
    }
}
