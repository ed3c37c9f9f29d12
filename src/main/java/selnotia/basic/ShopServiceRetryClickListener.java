/*
 * Retry handler that calls loadServices on the shop service activity, the same call the reload
 * button makes.
 */
package selnotia.basic;

import android.view.View;

final class ShopServiceRetryClickListener implements android.view.View.OnClickListener {
	
	ShopServiceActivity activity;

	ShopServiceRetryClickListener(ShopServiceActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		//重新取数据
		activity.loadServices();
	}

}
