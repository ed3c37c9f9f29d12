/*
 * Reload-button handler that asks the shop service activity to load its service list again.
 */
package selnotia.basic;

import android.view.View;

final class ShopServiceReloadClickListener implements View.OnClickListener {

	ShopServiceActivity activity;

	ShopServiceReloadClickListener(ShopServiceActivity activity){
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.loadServices();
	}

}
