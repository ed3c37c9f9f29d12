package selnotia.basic;

import android.view.View;

final class MyOrderInfoRefreshClickListener implements View.OnClickListener {
    final MyOrderInfoActivity activity;


        MyOrderInfoRefreshClickListener(MyOrderInfoActivity activity){
            this.activity = activity;
        }


        @Override
        public final void onClick(View bt) {
            // Refresh button. It calls loadOrderInfo on the order detail screen.
            activity.loadOrderInfo();
        }

    }
