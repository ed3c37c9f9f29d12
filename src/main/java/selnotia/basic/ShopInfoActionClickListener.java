package selnotia.basic;

import android.view.View;

final class ShopInfoActionClickListener implements View.OnClickListener {
    ShopInfoActivity activity = null;

    ShopInfoActionClickListener(ShopInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * The button hands off to fetchShopInfo; everything else happens there.
     */
    public final void onClick(View v) {
       activity.fetchShopInfo();  
    }
}
