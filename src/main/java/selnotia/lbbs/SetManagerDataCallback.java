/*
 * Stores a search result on the activity and posts reloadRunnable to its handler; resultJson, null
 * included, is set before the post is made.
 */
package selnotia.lbbs;

import selnotia.net.JsonCallback;

import org.json.JSONObject;

final class SetManagerDataCallback implements JsonCallback{
	final LbbsMainMemSetManagerActivity activity;
	SetManagerDataCallback(LbbsMainMemSetManagerActivity activity)
	{
		this.activity = activity;
	}

	
	@Override
	public final void onResult(JSONObject json) {
		
		activity.resultJson = json;
		activity.handler.post(activity.reloadRunnable);
	}
}
