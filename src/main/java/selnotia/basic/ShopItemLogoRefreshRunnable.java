/*
 * Posted by ShopItemLogoCallback, it tells the shop list adapter that its data changed so that
 * rows redraw with the new logo.
 */
package selnotia.basic;

final class ShopItemLogoRefreshRunnable implements Runnable {
    final ShopItemLogoCallback owner;

    ShopItemLogoRefreshRunnable(ShopItemLogoCallback logoCallback) {
        owner = logoCallback;
    }

    @Override
    public final void run() {
        // The refresh is skipped while the activity has no adapter.
        if (owner.activity.adapter != null) {
            owner.activity.adapter.notifyDataSetChanged();
        }
    }
}
