/*
 * Opens HttpImActivity to chat with the current shop, passing the id, name, notice and image id as
 * the activity holds them at the moment of the click.
 */
package selnotia.basic;

import android.content.Intent;
import android.view.View;

final class ShopServiceChatClickListener implements View.OnClickListener {

	ShopServiceActivity activity;

	ShopServiceChatClickListener(ShopServiceActivity activity){
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent intent = new Intent(activity, HttpImActivity.class);
		intent.putExtra("shop_id", activity.shopId );
		intent.putExtra("shop_name", activity.shopName );
		intent.putExtra("notice", activity.shopNotice );
        intent.putExtra("img_id", activity.imgId);
		activity.startActivity(intent);
	}

}
