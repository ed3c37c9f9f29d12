/*
 * Opens the share dialog for ShopListActivity, with a ShopListShareDataProvider supplying the
 * title and keywords and null as the last argument.
 */
package selnotia.basic;

import android.view.View;

import selnotia.widget.CSShareLayout;

final class ShopListShareListener implements View.OnClickListener {
    final ShopListActivity activity;

    ShopListShareListener(ShopListActivity shopListActivity) {
        this.activity = shopListActivity;
    }

    public final void onClick(View v) {
        CSShareLayout.showShareDialog(this.activity, new ShopListShareDataProvider(this), null);
    }
}
