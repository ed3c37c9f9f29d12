/*
 * Tells the message-shop activity's shop adapter that its data changed, reaching the activity
 * through the image callback; while shopAdapter is null nothing happens.
 */
package selnotia.basic;

final class AdapterRefreshRunnable implements Runnable {

    final ShopImageCallback callback;

    AdapterRefreshRunnable(ShopImageCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (callback.activity.shopAdapter != null) {
            callback.activity.shopAdapter.notifyDataSetChanged();
        }
    }
}
