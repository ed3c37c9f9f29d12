/*
 * Back handler for the order detail screen. It opens MyOrderActivity with the boolean extra
 * user_start set to true, then finishes the detail activity so it leaves the back stack.
 */
package selnotia.basic;

import android.content.Intent;
import android.view.View;

final class MyOrderInfoBackClickListener implements View.OnClickListener {
    final MyOrderInfoActivity activity;


        MyOrderInfoBackClickListener(MyOrderInfoActivity activity){
            this.activity = activity;
        }


        @Override
        public final void onClick(View bt) {
            Intent intent = new Intent(activity,MyOrderActivity.class);
            intent.putExtra("user_start",true);
            activity.startActivity(intent);
            activity.finish();
        }

    }
