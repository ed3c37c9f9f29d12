/*
 * Click handler that asks MyOrderActivity to load orders again; unlike MyOrderLoadClickListener it
 * does not call resetList first.
 */
package selnotia.basic;

import android.view.View;

final class MyOrderReloadClickListener implements View.OnClickListener {
    final MyOrderActivity activity;


        MyOrderReloadClickListener(MyOrderActivity activity){
            this.activity = activity;
        }


        @Override
        public final void onClick(View bt) {
            activity.loadOrders();
        }

    }
