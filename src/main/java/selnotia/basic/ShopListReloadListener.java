/*
 * Reload button handler that resets the list first and then loads shops, so loading always starts
 * from a reset list.
 */
package selnotia.basic;

import android.view.View;

final class ShopListReloadListener implements View.OnClickListener {
    final ShopListActivity activity;

    ShopListReloadListener(ShopListActivity shopListActivity) {
        this.activity = shopListActivity;
    }

    public final void onClick(View v) {
        this.activity.resetList();
        this.activity.loadShops();
    }
}
