/*
 * Click handler that closes the MsgShopActivity it holds by calling finish; the tapped view is
 * ignored.
 */
package selnotia.basic;

import android.view.View;

final class MsgShopCloseClickListener implements View.OnClickListener {
    final MsgShopActivity activity;


        MsgShopCloseClickListener(MsgShopActivity activity){
            this.activity = activity;
        }


        @Override
        public final void onClick(View bt) {
            activity.finish();
        }

    }
