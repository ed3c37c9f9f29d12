package selnotia.sns;

import selnotia.net.JsonCallback;

import org.json.JSONObject;

final class NearbyUsersJsonCallback implements JsonCallback {
	final NearbyUsersActivity activity;

	NearbyUsersJsonCallback(NearbyUsersActivity activity) {
		this.activity=activity;
	}

	@Override
	public final void onResult(JSONObject json) {
		// The response is stored before updateTask is posted, so it is in place when the task runs
		// on the handler.
		activity.lastResponse=json;
		activity.handler.post(activity.updateTask);
	}
}
