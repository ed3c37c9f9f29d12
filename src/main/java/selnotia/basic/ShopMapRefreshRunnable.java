/*
 * Clears shopInfoRequested, sets up the user's location and then draws the shop on the map, in
 * that order.
 */
package selnotia.basic;

final class ShopMapRefreshRunnable implements Runnable {
    final ShopMapActivity activity;

    ShopMapRefreshRunnable(ShopMapActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        activity.shopInfoRequested = false;
        activity.initMyLocation();
        activity.showShopOnMap();
    }
}
