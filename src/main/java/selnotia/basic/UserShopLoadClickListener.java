/*
 * Click handler that calls loadLocation on UserShopActivity, unlike the reload listener, which
 * also calls loadShops.
 */
package selnotia.basic;

import android.view.View;

final class UserShopLoadClickListener implements View.OnClickListener {
    final UserShopActivity activity;

    UserShopLoadClickListener(UserShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
		activity.loadLocation();
	}
}
