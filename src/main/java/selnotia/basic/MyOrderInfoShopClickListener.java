/*
 * Opens ShopInfoActivity with the order's shop_id extra, then finishes the detail activity so the
 * order detail is not kept under the shop page.
 */
package selnotia.basic;

import android.content.Intent;
import android.view.View;

final class MyOrderInfoShopClickListener implements View.OnClickListener {
    final MyOrderInfoActivity activity;


        MyOrderInfoShopClickListener(MyOrderInfoActivity activity){
            this.activity = activity;
        }


        @Override
        public final void onClick(View bt) {
            // Go to shop info!
            Intent intent = new Intent(activity,ShopInfoActivity.class);
            intent.putExtra("shop_id",activity.shopId);
            activity.startActivity(intent);
            activity.finish();
        }

    }
