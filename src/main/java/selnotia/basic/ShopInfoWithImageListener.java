/*
 * Click listener that opens ShopInfoActivity and passes the activity's shop id, shop name and
 * image id under the extras "shop_id", "shop_name" and "img_id". The values are read at click
 * time, so later changes to those fields are picked up.
 */
package selnotia.basic;

import android.content.Intent;
import android.view.View;

final class ShopInfoWithImageListener implements View.OnClickListener {
    final HttpImActivity activity;

    ShopInfoWithImageListener(HttpImActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        final Intent in = new Intent(activity, ShopInfoActivity.class);
        in.putExtra("shop_id", activity.shopId);
        in.putExtra("shop_name", activity.shopName);
        in.putExtra("img_id", activity.imgId);
        activity.startActivity(in);
    }
}
