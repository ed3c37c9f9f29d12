package selnotia.basic;

import android.view.View;

/**
 * Retry button. Each tap calls loadShops on the message-shop screen.
 */
final class MsgShopRetryClickListener implements View.OnClickListener {
    final MsgShopActivity activity;


        MsgShopRetryClickListener(MsgShopActivity activity){
            this.activity = activity;
        }


        @Override
        public final void onClick(View bt) {
            activity.loadShops();
        }

    }
