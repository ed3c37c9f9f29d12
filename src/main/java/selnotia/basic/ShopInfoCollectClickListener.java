/*
 * Forwards taps on the collect control to ShopInfoActivity.confirmCollect, which decides what
 * follows.
 */
package selnotia.basic;

import android.view.View;

final class ShopInfoCollectClickListener implements View.OnClickListener {
    final ShopInfoActivity activity;

    ShopInfoCollectClickListener(ShopInfoActivity shopInfoActivity) {
        this.activity = shopInfoActivity;
    }

    public final void onClick(View v) {
        this.activity.confirmCollect();
    }
}
