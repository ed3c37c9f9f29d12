/*
 * Receives the shop-list JSON, clears loading, stores the result in response and posts reloadTask
 * to the activity's handler. The result is stored before the post, so the task reads this
 * response.
 */
package selnotia.basic;

import org.json.JSONObject;

import selnotia.net.JsonCallback;

final class MsgShopDataCallback implements JsonCallback{
    
    final MsgShopActivity activity;
        
        MsgShopDataCallback(MsgShopActivity activity){
            this.activity = activity;
        }
	
        @Override
        public final void onResult(JSONObject obj) {
            activity.loading = false;
            activity.response = obj;
            activity.handler.post(activity.reloadTask);
        }
}
