/*
 * Opens SetMyPosActivity with the list's current longitude and latitude under request code 1, so
 * the chosen position comes back through the activity's onActivityResult.
 */
package selnotia.basic;

import android.content.Intent;
import android.view.View;

final class ShopListSetPosListener implements View.OnClickListener {
    final ShopListActivity activity;

    ShopListSetPosListener(ShopListActivity shopListActivity) {
        this.activity = shopListActivity;
    }

    public final void onClick(View v) {
        Intent myActivity = new Intent(this.activity, SetMyPosActivity.class);
        myActivity.putExtra("gps_lng", this.activity.lng);
        myActivity.putExtra("gps_lat", this.activity.lat);
        this.activity.startActivityForResult(myActivity, 1);
    }
}
