/*
 * Receives the upload reply, stores it in the cacher's pendingSaveJson and posts saveDoneRunnable,
 * so SaveResultRunnable applies it on the cacher's handler thread.
 */
package selnotia.pindao;

import android.util.Log;

import org.json.JSONObject;

import selnotia.net.JsonCallback;

final class SavePindaoListCallback implements JsonCallback {
	final PindaoInfoCacher cacher;

	SavePindaoListCallback(PindaoInfoCacher cacher) {
		this.cacher = cacher;
	}

	@Override
	public final void onResult(JSONObject json) {
		cacher.pendingSaveJson = json;
		Log.d(PindaoInfoCacher.logTag, "save-network-pindao-list-json:" + json);
		cacher.handler.post(cacher.saveDoneRunnable);
	}
}
