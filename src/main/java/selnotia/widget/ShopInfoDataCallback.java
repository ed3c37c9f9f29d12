package selnotia.widget;

import org.json.JSONObject;

import selnotia.net.JsonCallback;

final class ShopInfoDataCallback implements JsonCallback {

    final ShopInfoLayout layout;

    ShopInfoDataCallback(ShopInfoLayout shopinfolayout) {
        layout = shopinfolayout;
    }

    @Override
    public final void onResult(JSONObject jsonobject) {
        layout.shopInfo = jsonobject;
        layout.handler.post(layout.refreshTask);
    }
}
