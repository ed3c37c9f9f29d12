/*
 * Search button handler that only calls loadShops on ShopListActivity, without calling resetList
 * first.
 */
package selnotia.basic;

import android.view.View;

final class ShopListSearchListener implements View.OnClickListener {
    final ShopListActivity activity;

    ShopListSearchListener(ShopListActivity shopListActivity) {
        this.activity = shopListActivity;
    }

    public final void onClick(View v) {
        this.activity.loadShops();
    }
}
