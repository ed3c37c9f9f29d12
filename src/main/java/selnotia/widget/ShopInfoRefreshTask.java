package selnotia.widget;

final class ShopInfoRefreshTask
    implements Runnable
{

    ShopInfoRefreshTask(ShopInfoLayout shopinfolayout)
    {
        layout = shopinfolayout;
    }

    @Override
    public final void run()
    {
        layout.applyShopInfo();
        layout.requested = false;
    }

    final ShopInfoLayout layout;
}
