/*
 * Opens ShopServiceActivity for the shop of the current order, passing shop_id and keywords from
 * the detail activity as extras. It then finishes the detail activity, so pressing back does not
 * return to it.
 */
package selnotia.basic;

import android.content.Intent;
import android.view.View;

final class MyOrderInfoServiceClickListener implements View.OnClickListener {
    final MyOrderInfoActivity activity;


        MyOrderInfoServiceClickListener(MyOrderInfoActivity activity){
            this.activity = activity;
        }


        @Override
        public final void onClick(View bt) {
            // check at service page!
            Intent intent = new Intent(activity,ShopServiceActivity.class);
            intent.putExtra("shop_id",activity.shopId);
            intent.putExtra("keywords",activity.keywords);
            activity.startActivity(intent);
            activity.finish();
        }

    }
