/*
 * Close-button handler that finishes the shop service activity, returning to the screen that
 * started it.
 */
package selnotia.basic;

import android.view.View;

final class ShopServiceCloseClickListener implements View.OnClickListener {

	ShopServiceActivity activity;

	ShopServiceCloseClickListener(ShopServiceActivity activity){
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}

}
