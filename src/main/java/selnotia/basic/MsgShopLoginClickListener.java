/*
 * Click handler that starts UserLoginActivity from the message-shop screen without finishing that
 * screen, so it stays in the back stack under the login page.
 */
package selnotia.basic;

import android.content.Intent;
import android.view.View;

final class MsgShopLoginClickListener implements View.OnClickListener {
    final MsgShopActivity activity;


        MsgShopLoginClickListener(MsgShopActivity activity){
            this.activity = activity;
        }


        @Override
        public final void onClick(View bt) {
            Intent intent = new Intent(activity,UserLoginActivity.class);
            activity.startActivity(intent);
        }

    }
