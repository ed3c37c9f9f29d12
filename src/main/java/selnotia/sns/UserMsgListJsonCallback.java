package selnotia.sns;

import selnotia.net.JsonCallback;

import org.json.JSONObject;

final class UserMsgListJsonCallback implements JsonCallback {
	final UserMsgListActivity activity;

	UserMsgListJsonCallback(UserMsgListActivity activity) {
		this.activity=activity;
	}

	@Override
	public final void onResult(JSONObject json) {
		// The response is saved before updateTask is posted, so the task finds it on the handler.
		activity.listJson=json;
		activity.handler.post(activity.updateTask);
	}
	
}
