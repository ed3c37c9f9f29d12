/*
 * Runnable that applies fetched shop info to the layout and then marks the request finished.
 */
package selnotia.widget;

final class ShopInfoRefreshTask
    implements Runnable
{

    ShopInfoRefreshTask(ShopInfoLayout layout)
    {
        this.layout = layout;
    }

    @Override
    public final void run()
    {
        layout.applyShopInfo();
        // The flag is cleared only after applying, so the layout never shows as idle with stale
        // data.
        layout.requested = false;
    }

    final ShopInfoLayout layout;
}
