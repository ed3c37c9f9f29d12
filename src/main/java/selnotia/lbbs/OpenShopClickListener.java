/*
 * Opens the shop service screen for the shop shown on the user home activity. It copies the
 * activity's six shop fields into extras when clicked, so the extras hold the values present at
 * click time rather than at construction.
 */
package selnotia.lbbs;

import android.content.Intent;
import android.view.View;

import selnotia.basic.ShopServiceActivity;

final class OpenShopClickListener implements View.OnClickListener {
    final LbbsUserHomeActivity activity;

    OpenShopClickListener(LbbsUserHomeActivity a) {
        activity = a;
    }

    public void onClick(View v) {
        Intent intent = new Intent( activity, ShopServiceActivity.class );
        intent.putExtra("shop_id", activity.shopId);
        intent.putExtra("shop_name", activity.shopName);
        intent.putExtra("img_id", activity.shopImgId);
        intent.putExtra("shop_address", activity.shopAddr);
        intent.putExtra("shop_notice", activity.shopNotice);
        intent.putExtra("shop_phone", activity.shopPhone);
        activity.startActivity(intent);
    }
}
