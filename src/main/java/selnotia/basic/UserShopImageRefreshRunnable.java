/*
 * Reaches UserShopActivity through the image callback and calls notifyDataSetChanged on
 * shopAdapter. It skips the call while the adapter is null.
 */
package selnotia.basic;

final class UserShopImageRefreshRunnable implements Runnable {
    final UserShopImageCallback callback;


    UserShopImageRefreshRunnable(UserShopImageCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
		if (callback.activity.shopAdapter != null) {
			callback.activity.shopAdapter.notifyDataSetChanged();
		}
	}
}
