/*
 * Close button handler that calls finish on ShopListActivity and so ends the shop list screen.
 */
package selnotia.basic;

import android.view.View;

final class ShopListCloseListener implements View.OnClickListener {
    final ShopListActivity activity;

    ShopListCloseListener(ShopListActivity shopListActivity) {
        this.activity = shopListActivity;
    }

    public final void onClick(View v) {
        this.activity.finish();
    }
}
