package selnotia.basic;

import org.json.JSONObject;

import selnotia.net.JsonCallback;

final class MyOrderDataCallback implements JsonCallback{
    
    final MyOrderActivity activity;
        
        MyOrderDataCallback(MyOrderActivity activity){
            this.activity = activity;
        }
	
        @Override
        public final void onResult(JSONObject obj) {
            // The response is set before reloadTask is posted, so the task reads this result;
            // the task clears the loading flag once the page is applied.
            activity.response = obj;
            activity.handler.post(activity.reloadTask);
        }
}
