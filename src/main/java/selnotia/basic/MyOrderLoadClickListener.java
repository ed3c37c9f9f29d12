package selnotia.basic;

import android.view.View;

final class MyOrderLoadClickListener implements View.OnClickListener {
    final MyOrderActivity activity;


        MyOrderLoadClickListener(MyOrderActivity activity){
            this.activity = activity;
        }


        @Override
        public final void onClick(View bt) {
            // resetList runs first and loadOrders second, and both run on every tap.
            activity.resetList();
            activity.loadOrders();
        }

    }
