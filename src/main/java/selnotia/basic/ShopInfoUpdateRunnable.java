/*
 * Applies a collect result through onCollectResult and only afterwards clears busy, so the flag
 * stays set while that runs.
 */
package selnotia.basic;

final class ShopInfoUpdateRunnable implements Runnable {
    final ShopInfoActivity activity;

    ShopInfoUpdateRunnable(ShopInfoActivity shopInfoActivity) {
        this.activity = shopInfoActivity;
    }

    public final void run() {
        this.activity.onCollectResult();
        this.activity.busy = false;
    }
}
