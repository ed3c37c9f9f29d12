/*
 * Click handler that starts UserLoginActivity from the order list screen without finishing that
 * screen, so it stays in the back stack under the login page.
 */
package selnotia.basic;

import android.content.Intent;
import android.view.View;

final class MyOrderLoginClickListener implements View.OnClickListener {
    final MyOrderActivity activity;


        MyOrderLoginClickListener(MyOrderActivity activity){
            this.activity = activity;
        }


        @Override
        public final void onClick(View bt) {
            Intent intent = new Intent(activity,UserLoginActivity.class);
            activity.startActivity(intent);
        }

    }
