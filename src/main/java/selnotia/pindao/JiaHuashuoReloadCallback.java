/*
 * Hands a JSON response to the activity: retJson is assigned first, then refreshRunnable is posted
 * on the activity's handler.
 */
package selnotia.pindao;

import selnotia.net.JsonCallback;

import org.json.JSONObject;

final class JiaHuashuoReloadCallback implements JsonCallback{
	
	final PindaoJiaHuashuoActivity activity;
	
	JiaHuashuoReloadCallback(PindaoJiaHuashuoActivity act){
		activity = act;
	}
	@Override
	public final void onResult(JSONObject result) {
		activity.retJson = result;
		activity.handler.post(activity.refreshRunnable);
	}
}
