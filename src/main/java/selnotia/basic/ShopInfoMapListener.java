/*
 * Opens ShopMapActivity directly from the shop info screen, passing the shop id, name, GPS
 * longitude and latitude, and city as intent extras.
 */
package selnotia.basic;

import android.content.Intent;
import android.view.View;

final class ShopInfoMapListener implements View.OnClickListener {
    final ShopInfoActivity activity;

    ShopInfoMapListener(ShopInfoActivity shopInfoActivity) {
        this.activity = shopInfoActivity;
    }

    public final void onClick(View v) {
        // These keys must stay the same as in AddrDialogMapListener, so that both entry points
        // feed the map screen alike.
        Intent myActivity = new Intent(this.activity, ShopMapActivity.class);
        myActivity.putExtra("shop_id", this.activity.shopId);
        myActivity.putExtra("shop_name", this.activity.intentShopName);
        myActivity.putExtra("gps_lng", this.activity.gpsLng);
        myActivity.putExtra("gps_lat", this.activity.gpsLat);
        myActivity.putExtra("city", this.activity.city);
        this.activity.startActivity(myActivity);
    }
}
