package selnotia.basic;

final class ShopListResetRunnable implements Runnable {
    final ShopListActivity activity;

    ShopListResetRunnable(ShopListActivity shopListActivity) {
        this.activity = shopListActivity;
    }

    /**
     * Parses the stored result, hides both loading views (8 is GONE), and clears loading last.
     */
    public final void run() {
        this.activity.parseShopList();
        this.activity.fetchSessionId();
        this.activity.loadingMoreView.setVisibility(8);
        this.activity.loadingView.setVisibility(8);
        this.activity.loading = false;
    }
}
