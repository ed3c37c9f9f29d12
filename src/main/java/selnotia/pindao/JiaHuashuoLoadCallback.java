package selnotia.pindao;

import selnotia.net.JsonCallback;

import org.json.JSONObject;

final class JiaHuashuoLoadCallback implements JsonCallback{
	
	final PindaoJiaHuashuoActivity activity;
	
	JiaHuashuoLoadCallback(PindaoJiaHuashuoActivity act){
		activity = act;
	}
	@Override
	public final void onResult(JSONObject result) {
		// The runnable reads activity.retJson, so the field must be set before posting.
		activity.retJson = result;
		activity.handler.post(activity.refreshRunnable);
	}
}
