package selnotia.pindao;

import org.json.JSONObject;

import selnotia.net.JsonCallback;

final class HotListDataCallback implements JsonCallback {
	final PindaoHotListActivity activity;

	HotListDataCallback(PindaoHotListActivity pindaohotlistactivity) {
		activity = pindaohotlistactivity;
	}

	@Override
	public final void onResult(JSONObject jobj) {
		// The result is stored and refreshTask is posted, so the view update runs on the handler's
		// thread instead of the callback's.
		activity.resultJson = jobj;
		activity.handler.post(activity.refreshTask);
	}
}
