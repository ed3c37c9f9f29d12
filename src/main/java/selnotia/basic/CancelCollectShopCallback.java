package selnotia.basic;

import org.json.JSONObject;

import selnotia.net.JsonCallback;

/**
 * Stores the server reply in the same field as collecting does, then posts retryRunnable rather
 * than refreshRunnable.
 */
final class CancelCollectShopCallback implements JsonCallback {
    CancelCollectShopDialogListener spCL = null;

    CancelCollectShopCallback(CancelCollectShopDialogListener spCL) {
        this.spCL = spCL;
    }

    @Override
    public final void onResult(JSONObject result) {
        spCL.spA.collectResponse = result;
        spCL.spA.handler.post(spCL.spA.retryRunnable);
    }
}
