package selnotia.circle;

import org.json.JSONObject;

import selnotia.net.JsonCallback;

final class CircleMsgSendCallback implements JsonCallback {
  final CircleMsgActivity activity;
  CircleMsgSendCallback(CircleMsgActivity a) { activity = a; }
  @Override
  public final void onResult(JSONObject json) {
	// sendResult is stored before sendDoneTask is posted, so sendDoneTask reads it.
	activity.sendResult = json;
	activity.handler.post(activity.sendDoneTask);
  }
}
