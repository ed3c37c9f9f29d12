package selnotia.basic;

import org.json.JSONObject;

import selnotia.net.JsonCallback;

/**
 * Stores the server reply and refreshes the screen through the activity's handler.
 */
final class CollectShopCallback implements JsonCallback {
    CollectShopDialogListener spCL = null;

    CollectShopCallback(CollectShopDialogListener ba) {
        this.spCL = ba;
    }

    @Override
    public final void onResult(JSONObject result) {
        spCL.spA.collectResponse = result;
        spCL.spA.handler.post(spCL.spA.refreshRunnable);
    }
}
