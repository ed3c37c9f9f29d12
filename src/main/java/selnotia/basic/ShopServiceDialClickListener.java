/*
 * Dial-button handler. Once free calls are used up it requires login. It then saves a call record
 * on a background thread and opens the dialer with the shop's number.
 */
package selnotia.basic;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

final class ShopServiceDialClickListener implements View.OnClickListener {

	ShopServiceActivity activity;

	ShopServiceDialClickListener(ShopServiceActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		try {
			// Login is checked only when checkFreeCallTimes fails; if checkLogin also fails, the
			// click ends without saving or dialing.
			if (!activity.checkFreeCallTimes()) {
				//去登陆:)
				if (!activity.checkLogin()) {
					return;
				}
			}

			//线程保存拨打记录
			new ShopServiceWaitThread(activity).start();

			try {
				Uri uri = Uri.parse("tel:" + activity.shopPhone);
				// ACTION_DIAL only fills in the dialer, so the user still confirms the call there.
				Intent intent = new Intent(Intent.ACTION_DIAL,uri);
				activity.startActivity(intent);
			} catch (Exception e) {
				Toast.makeText(activity, "您限制了拨打电话的权限！",
						Toast.LENGTH_LONG).show();
			}

		} catch (Exception e) {
		}

	}

}
