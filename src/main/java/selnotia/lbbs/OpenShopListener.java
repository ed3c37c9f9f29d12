/*
 * Click handler that opens ShopServiceActivity with the shop fields currently held by the
 * activity.
 */
package selnotia.lbbs;

import android.content.Intent;
import android.view.View;

import selnotia.basic.ShopServiceActivity;

final class OpenShopListener implements View.OnClickListener {
	final LbbsUserPageActivity activity;

	OpenShopListener(LbbsUserPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ShopServiceActivity.class);
		// Each shop field is passed under its own extra key, so a field that is still null is sent
		// as a null extra rather than left out.
		intent.putExtra("shop_id", activity.shopId);
		intent.putExtra("shop_name", activity.shopName);
		intent.putExtra("img_id", activity.shopImgId);
		intent.putExtra("shop_address", activity.shopAddr);
		intent.putExtra("shop_notice", activity.shopNotice);
		intent.putExtra("shop_phone", activity.shopPhone);
		activity.startActivity(intent);
	}
}
