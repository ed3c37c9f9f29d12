package selnotia.basic;

import android.view.View;

final class ShopInfoButtonListener implements View.OnClickListener {
    final ShopInfoActivity activity;

    ShopInfoButtonListener(ShopInfoActivity shopInfoActivity) {
        this.activity = shopInfoActivity;
    }

    /**
     * A click only calls fetchShopInfo on the activity.
     */
    public final void onClick(View v) {
        this.activity.fetchShopInfo();
    }
}
