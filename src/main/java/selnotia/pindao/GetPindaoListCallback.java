/*
 * Receives the reply to the list request, stores it in the cacher's networkJson and posts
 * getDoneRunnable, so GetPindaoListRunnable applies it on the cacher's handler thread.
 */
package selnotia.pindao;

import android.util.Log;

import org.json.JSONObject;

import selnotia.net.JsonCallback;

final class GetPindaoListCallback implements JsonCallback {
	final PindaoInfoCacher cacher;

	GetPindaoListCallback(PindaoInfoCacher cacher) {
		this.cacher = cacher;
	}

	@Override
	public final void onResult(JSONObject json) {
		cacher.networkJson = json;
		Log.d(PindaoInfoCacher.logTag, "get-network-pindaolist-json:" + json);

		cacher.handler.post(cacher.getDoneRunnable);
	}
}
