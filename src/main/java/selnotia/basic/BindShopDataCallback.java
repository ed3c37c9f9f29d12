/*
 * Hands a JSON reply from the bind request to the shop binding screen by storing it and posting
 * the screen's update task to its handler.
 */
package selnotia.basic;

import org.json.JSONObject;

import selnotia.net.JsonCallback;

final class BindShopDataCallback implements JsonCallback {
    
    BindShopDataCallback(final UserBindShopActivity bindShopActivity) {
        this.activity = bindShopActivity;
    }
    
    final UserBindShopActivity activity;

    @Override
    public final void onResult(JSONObject output)
    {
        activity.result = output;
        activity.handler.post(activity.updateTask);
    }
}
