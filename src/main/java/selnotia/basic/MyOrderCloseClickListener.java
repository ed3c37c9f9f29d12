/*
 * Click handler that closes the MyOrderActivity it holds by calling finish; the tapped view is
 * ignored.
 */
package selnotia.basic;

import android.view.View;

final class MyOrderCloseClickListener implements View.OnClickListener {
    final MyOrderActivity activity;


        MyOrderCloseClickListener(MyOrderActivity activity){
            this.activity = activity;
        }


        @Override
        public final void onClick(View bt) {
            activity.finish();
        }

    }
