/*
 * Click handler that calls loadShops only, without calling loadLocation first.
 */
package selnotia.basic;

import android.view.View;

final class UserShopRefreshClickListener implements View.OnClickListener {
    final UserShopActivity activity;

	UserShopRefreshClickListener(UserShopActivity activity) {
        this.activity = activity;
	}

    @Override
    public void onClick(View v) {
		activity.loadShops();
	}

}
