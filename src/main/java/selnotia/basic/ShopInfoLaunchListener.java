/*
 * Click listener that opens ShopInfoActivity for the activity's current shop, passing only the
 * shop id under the "shop_id" extra; the id is read when the click happens.
 */
package selnotia.basic;

import android.content.Intent;
import android.view.View;

final class ShopInfoLaunchListener implements View.OnClickListener {
    final HttpImActivity activity;

    ShopInfoLaunchListener(HttpImActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        final Intent in = new Intent(activity, ShopInfoActivity.class);
        in.putExtra("shop_id", activity.shopId);
        activity.startActivity(in);
    }
}
