/*
 * Applies an uncollect result through onUncollectResult and only then clears the activity's busy
 * flag.
 */
package selnotia.basic;

final class ShopInfoReloadRunnable implements Runnable {
    final ShopInfoActivity activity;

    ShopInfoReloadRunnable(ShopInfoActivity shopInfoActivity) {
        this.activity = shopInfoActivity;
    }

    public final void run() {
        this.activity.onUncollectResult();
        this.activity.busy = false;
    }
}
