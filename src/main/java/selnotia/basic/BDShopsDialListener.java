/*
 * Click handler that places a phone call to one shop's number, or shows a toast instead when the
 * shop or its number is missing.
 */
package selnotia.basic;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

public final class BDShopsDialListener implements View.OnClickListener{

	BDShopsActivity activity;
	selnotia.poi.PoiItem shop = null;

	public BDShopsDialListener(BDShopsActivity activity,selnotia.poi.PoiItem shop){
		this.activity = activity;
		this.shop = shop;
	}

	public void onClick(View v) {
		//check shop info
		if(shop == null || shop.getPhone() == null || shop.getPhone().equals("")){
			Toast.makeText(activity, "电话号码为空，无法拨打！", Toast.LENGTH_SHORT).show();
			return ;
		}
		// ACTION_CALL dials at once, so starting it can throw without call permission; the catch
		// turns that into a long toast.
		try{
			Uri uri = Uri.parse("tel:" + shop.getPhone());
			Intent intent = new Intent(Intent.ACTION_CALL, uri);
			activity.startActivity(intent);
		}catch(Exception e){
			Toast.makeText(activity, "您限制了拨打电话的权限！",
					Toast.LENGTH_LONG).show();
		}
	}

}
