/*
 * Receives the shop info JSON, stores it on the layout and schedules the layout's refresh task.
 */
package selnotia.widget;

import org.json.JSONObject;

import selnotia.net.JsonCallback;

final class ShopInfoDataCallback implements JsonCallback {

    final ShopInfoLayout layout;

    ShopInfoDataCallback(ShopInfoLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onResult(JSONObject json) {
        layout.shopInfo = json;
        // Posting through the layout's handler runs applyShopInfo on that handler's thread, not
        // the thread that delivered the result.
        layout.handler.post(layout.refreshTask);
    }
}
