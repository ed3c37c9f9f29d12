package selnotia.basic;

import android.view.View;

final class ShopListResetRunnable implements Runnable {
    final ShopListActivity activity;

    ShopListResetRunnable(ShopListActivity shopListActivity) {
        this.activity = shopListActivity;
    }

    /**
     * Parses the stored result, hides both loading views, and clears loading last.
     */
    public final void run() {
        this.activity.parseShopList();
        this.activity.showShopList();
        this.activity.loadingMoreView.setVisibility(View.GONE);
        this.activity.loadingView.setVisibility(View.GONE);
        this.activity.loading = false;
    }
}
