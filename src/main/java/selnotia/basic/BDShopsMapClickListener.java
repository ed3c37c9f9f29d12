/*
 * Click handler that opens ShopMapActivity for one shop, passing its name, coordinates and the
 * activity's current city as extras; with a null shop the click does nothing.
 */
package selnotia.basic;

import android.content.Intent;
import android.view.View;

public final class BDShopsMapClickListener implements View.OnClickListener {

	BDShopsActivity activity;
	selnotia.poi.PoiItem shop = null;

	public BDShopsMapClickListener(BDShopsActivity activity, selnotia.poi.PoiItem shop){
		this.activity = activity;
		this.shop = shop;
	}

	public void onClick(View v) {
		if(shop != null){
			Intent intent = new Intent(activity,ShopMapActivity.class);
			// The shop id extra is always the literal "0", so only the name and coordinates
			// identify the shop.
			intent.putExtra("shop_id","0" );
			intent.putExtra("shop_name",shop.getName() );
			intent.putExtra("gps_lng",shop.getLng());
			intent.putExtra("gps_lat",shop.getLat());

			intent.putExtra("city", activity.city);
			activity.startActivity(intent);
		}
	}

}
