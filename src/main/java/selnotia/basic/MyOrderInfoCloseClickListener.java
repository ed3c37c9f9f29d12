/*
 * Click handler that closes the MyOrderInfoActivity it holds by calling finish; the tapped view is
 * ignored.
 */
package selnotia.basic;

import android.view.View;

final class MyOrderInfoCloseClickListener implements View.OnClickListener {
    final MyOrderInfoActivity activity;


        MyOrderInfoCloseClickListener(MyOrderInfoActivity activity){
            this.activity = activity;
        }


        @Override
        public final void onClick(View bt) {
            activity.finish();
        }

    }
