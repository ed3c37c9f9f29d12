package selnotia.basic;

final class ShopInfoLoadRunnable implements Runnable {
    final ShopInfoActivity activity;

    ShopInfoLoadRunnable(ShopInfoActivity shopInfoActivity) {
        this.activity = shopInfoActivity;
    }

    /**
     * The only job of this runnable is to call showShopInfo on the activity.
     */
    public final void run() {
        this.activity.showShopInfo();
    }
}
