/*
 * Stores the server's reply to the collect request on the shop activity and posts refreshRunnable
 * to run on the activity's handler thread.
 */
package selnotia.basic;

import org.json.JSONObject;

import selnotia.net.JsonCallback;

final class CollectShopCallback implements JsonCallback {
    CollectShopDialogListener owner = null;

    CollectShopCallback(CollectShopDialogListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(JSONObject result) {
        owner.activity.collectResponse = result;
        owner.activity.handler.post(owner.activity.refreshRunnable);
    }
}
