/*
 * Opens UserAddrListActivity for a result under request code 2, the code the activity's
 * onActivityResult receives with the reply.
 */
package selnotia.basic;

import android.content.Intent;
import android.view.View;

final class ShopServiceAddrClickListener implements View.OnClickListener {

	ShopServiceActivity activity;

	ShopServiceAddrClickListener(ShopServiceActivity activity){
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent intent = new Intent(activity,UserAddrListActivity.class);
		activity.startActivityForResult(intent,2);
	}

}
