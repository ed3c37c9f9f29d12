/*
 * Opens ShopMapActivity with only the current shop's id and name; unlike BDShopsMapClickListener,
 * it passes no coordinates or city.
 */
package selnotia.basic;

import android.content.Intent;
import android.view.View;

final class ShopServiceMapClickListener implements View.OnClickListener {

	ShopServiceActivity activity;

	ShopServiceMapClickListener(ShopServiceActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent intent = new Intent(activity, ShopMapActivity.class);
		intent.putExtra("shop_id", activity.shopId);
		intent.putExtra("shop_name", activity.shopName);
		activity.startActivity(intent);
	}

}
