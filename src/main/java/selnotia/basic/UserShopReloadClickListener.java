/*
 * Reload button handler: each click calls loadLocation and then loadShops on UserShopActivity, in
 * that order.
 */
package selnotia.basic;

import android.view.View;

final class UserShopReloadClickListener implements View.OnClickListener {
    final UserShopActivity activity;

    UserShopReloadClickListener(UserShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
		activity.loadLocation();
		activity.loadShops();
	}
}
