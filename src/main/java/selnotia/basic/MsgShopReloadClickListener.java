package selnotia.basic;

import android.view.View;

/**
 * Reload button. It calls loadShops, the same as the retry listener.
 */
final class MsgShopReloadClickListener implements View.OnClickListener {
    final MsgShopActivity activity;


        MsgShopReloadClickListener(MsgShopActivity activity){
            this.activity = activity;
        }


        @Override
        public final void onClick(View bt) {
            activity.loadShops();
        }

    }
