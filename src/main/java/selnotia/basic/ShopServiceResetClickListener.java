package selnotia.basic;

import android.view.View;

final class ShopServiceResetClickListener implements android.view.View.OnClickListener {

	ShopServiceActivity activity;

	ShopServiceResetClickListener(ShopServiceActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// The list is reset to its first page before the service list is reloaded.
		activity.resetServiceList();
		activity.loadServices();
	}

}
