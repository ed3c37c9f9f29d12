/*
 * Handles the map button of the address dialog by opening ShopMapActivity for the shop in the
 * ShopInfoActivity reached through ShopInfoAddrListener.
 */
package selnotia.basic;

import android.content.DialogInterface;
import android.content.Intent;

final class AddrDialogMapListener implements DialogInterface.OnClickListener {
    final ShopInfoAddrListener listener;

    AddrDialogMapListener(ShopInfoAddrListener shopInfoAddrListener) {
        this.listener = shopInfoAddrListener;
    }

    public final void onClick(DialogInterface dialog, int whichButton) {
        // The extra keys match those in ShopInfoMapListener, so both entry points hand the map
        // screen the same shop id, name, coordinates and city.
        Intent myActivity = new Intent(this.listener.activity, ShopMapActivity.class);
        myActivity.putExtra("shop_id", this.listener.activity.shopId);
        myActivity.putExtra("shop_name", this.listener.activity.intentShopName);
        myActivity.putExtra("gps_lng", this.listener.activity.gpsLng);
        myActivity.putExtra("gps_lat", this.listener.activity.gpsLat);
        myActivity.putExtra("city", this.listener.activity.city);
        this.listener.activity.startActivity(myActivity);
    }
}
