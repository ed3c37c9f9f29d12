/*
 * Posted task that calls showShopList on UserShopActivity when run.
 */
package selnotia.basic;

final class UserShopLoadRunnable implements Runnable {
    final UserShopActivity activity;

    UserShopLoadRunnable(UserShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
		activity.showShopList();
	}
}
