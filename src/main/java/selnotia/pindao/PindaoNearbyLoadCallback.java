/*
 * Stores a JSON result on the activity, then posts the activity's runnable to its handler, so the
 * field is written before the post.
 */
package selnotia.pindao;

import selnotia.net.JsonCallback;

import org.json.JSONObject;

final class PindaoNearbyLoadCallback implements JsonCallback{
	
	final PindaoNearbyListActivity activity;
	
	PindaoNearbyLoadCallback(PindaoNearbyListActivity act){
		activity = act;
	}
	@Override
	public final void onResult(JSONObject result) {
		activity.result = result;
		activity.handler.post(activity.runnable);
	}
}
