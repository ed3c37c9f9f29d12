/*
 * Stores the order-detail JSON in the activity's response and posts reloadTask to its handler. The
 * assignment comes first so the posted task sees this result.
 */
package selnotia.basic;

import org.json.JSONObject;

import selnotia.net.JsonCallback;

final class MyOrderInfoDataCallback implements JsonCallback{
    
    final MyOrderInfoActivity activity;
        
        MyOrderInfoDataCallback(MyOrderInfoActivity activity){
            this.activity = activity;
        }
	
        @Override
        public final void onResult(JSONObject obj) {
            activity.response = obj;
            activity.handler.post(activity.reloadTask);
        }
}
