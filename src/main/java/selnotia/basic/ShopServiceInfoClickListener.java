/*
 * Opens ShopInfoActivity for the current shop, passing its id, keywords, name, distance text and
 * image id.
 */
package selnotia.basic;

import android.content.Intent;
import android.view.View;

final class ShopServiceInfoClickListener implements android.view.View.OnClickListener {
	
	ShopServiceActivity activity;

	ShopServiceInfoClickListener(ShopServiceActivity activity){
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent intent = new Intent(activity, ShopInfoActivity.class);
		intent.putExtra("shop_id", activity.shopId );
		intent.putExtra("keywords", activity.keywords);
		intent.putExtra("shop_name", activity.shopName);
		// The key is spelled "distiance", so the receiving screen has to read that exact key.
		intent.putExtra("distiance", activity.distanceText);
        intent.putExtra("img_id", activity.imgId);
		activity.startActivity(intent);
	}

}
