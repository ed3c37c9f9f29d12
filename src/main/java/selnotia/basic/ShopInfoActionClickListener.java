package selnotia.basic;

import android.view.View;

final class ShopInfoActionClickListener implements View.OnClickListener {
    ShopInfoActivity spA = null;

    ShopInfoActionClickListener(ShopInfoActivity spA) {
        this.spA = spA;
    }

    /**
     * The button hands off to fetchShopInfo; everything else happens there.
     */
    public final void onClick(View v) {
       spA.fetchShopInfo();  
    }
}
