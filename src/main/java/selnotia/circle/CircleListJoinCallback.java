package selnotia.circle;

import org.json.JSONObject;

import selnotia.net.JsonCallback;

final class CircleListJoinCallback implements JsonCallback {
  final CircleListActivity activity;
  CircleListJoinCallback(CircleListActivity a) { activity = a; }
  @Override
  public final void onResult(JSONObject json) {
	// joinResponse is stored before joinDoneRunnable is posted, so that runnable reads this
	// response.
	activity.joinResponse = json;
	activity.handler.post(activity.joinDoneRunnable);
  }
}
