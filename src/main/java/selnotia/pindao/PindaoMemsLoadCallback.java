/*
 * Saves a JSON result in the activity's result field first, then posts its runnable on the
 * activity's handler.
 */
package selnotia.pindao;

import selnotia.net.JsonCallback;

import org.json.JSONObject;

final class PindaoMemsLoadCallback implements JsonCallback{
	
	final PindaoMemsActivity activity;
	
	PindaoMemsLoadCallback(PindaoMemsActivity act){
		activity = act;
	}
	@Override
	public final void onResult(JSONObject result) {
		activity.result = result;
		activity.handler.post(activity.runnable);
	}
}
