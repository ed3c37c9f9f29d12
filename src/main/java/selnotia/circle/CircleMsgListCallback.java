package selnotia.circle;

import org.json.JSONObject;

import selnotia.net.JsonCallback;

final class CircleMsgListCallback implements JsonCallback {
  final CircleMsgActivity activity;
  CircleMsgListCallback(CircleMsgActivity a) { activity = a; }
  @Override
  public final void onResult(JSONObject json) {
	// listResult is stored before updateTask is posted, so updateTask reads it.
	activity.listResult = json;
	activity.handler.post(activity.updateTask);
  }
}
