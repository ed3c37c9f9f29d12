/*
 * Applies a saved correction through onCorrectionSaved and only then clears submitting, so the
 * flag holds until the update has finished.
 */
package selnotia.basic;

final class ShopMapUpdateRunnable implements Runnable {
    final ShopMapActivity activity;

    ShopMapUpdateRunnable(ShopMapActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        activity.onCorrectionSaved();
        activity.submitting = false;
    }
}
