package selnotia.circle;

import org.json.JSONObject;

import selnotia.net.JsonCallback;

final class CircleCheckUserDataCallback implements JsonCallback {

  final CircleCheckUserActivity activity;

  CircleCheckUserDataCallback(CircleCheckUserActivity a) {
    activity = a;
  }

  @Override
  public final void onResult(JSONObject resultJson) {
  	// checkResultJson is set before checkDoneRunnable is posted, so the runnable can read this
  	// result.
  	activity.checkResultJson = resultJson;
  	activity.handler.post(activity.checkDoneRunnable);
  }

}
