package selnotia.circle;

import org.json.JSONObject;

import selnotia.net.JsonCallback;

/**
 * Stores the circle-info modify response and hands processing to the activity's handler.
 */
final class CircleInfoModifyCallback implements JsonCallback {

  final CircleInfoActivity activity;

  CircleInfoModifyCallback(CircleInfoActivity a) {
    activity = a;
  }

  @Override
  public final void onResult(JSONObject json) {
    // The response is stored before modifyDoneTask is posted, so the task can read it.
    activity.modifyResponse = json;
    activity.handler.post(activity.modifyDoneTask);
  }

}
