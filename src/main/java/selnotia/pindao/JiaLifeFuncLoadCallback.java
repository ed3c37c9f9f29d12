/*
 * Saves a JSON result in the activity's response field first, then posts updateTask on the
 * activity's handler.
 */
package selnotia.pindao;

import selnotia.net.JsonCallback;

import org.json.JSONObject;

final class JiaLifeFuncLoadCallback implements JsonCallback{
	
	final PindaoJiaLifeFuncActivity activity;
	
	JiaLifeFuncLoadCallback(PindaoJiaLifeFuncActivity act){
		activity = act;
	}
	@Override
	public final void onResult(JSONObject result) {
		activity.response = result;
		activity.handler.post(activity.updateTask);
	}
}
