/*
 * Retry handler that calls loadShops again without resetting the list, unlike
 * ShopListReloadListener.
 */
package selnotia.basic;

import android.view.View;

final class ShopListRetryListener implements View.OnClickListener {
    final ShopListActivity activity;

    ShopListRetryListener(ShopListActivity shopListActivity) {
        this.activity = shopListActivity;
    }

    public final void onClick(View v) {
        this.activity.loadShops();
    }
}
