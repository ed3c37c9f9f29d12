/*
 * Stores the server's reply to the cancel-collect request on the shop activity and posts
 * retryRunnable to run on the activity's handler thread.
 */
package selnotia.basic;

import org.json.JSONObject;

import selnotia.net.JsonCallback;

final class CancelCollectShopCallback implements JsonCallback {
    CancelCollectShopDialogListener owner = null;

    CancelCollectShopCallback(CancelCollectShopDialogListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(JSONObject result) {
        owner.activity.collectResponse = result;
        owner.activity.handler.post(owner.activity.retryRunnable);
    }
}
