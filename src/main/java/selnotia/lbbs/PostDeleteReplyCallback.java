/*
 * Stores a delete-reply JSON result on the activity, then posts deleteReplyTask to its handler,
 * which handles the result.
 */
package selnotia.lbbs;

import org.json.JSONObject;

import selnotia.net.JsonCallback;

final class PostDeleteReplyCallback implements JsonCallback {
	
	final LbbsPostViewActivity activity;
	
	PostDeleteReplyCallback(LbbsPostViewActivity activity) {
		 this.activity =activity ;
	}

	@Override
	public final void onResult(JSONObject result) {
		activity.deleteReplyJson = result;
	    activity.handler.post(activity.deleteReplyTask);
	}

}
