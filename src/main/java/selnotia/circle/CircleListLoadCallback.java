package selnotia.circle;

import org.json.JSONObject;

import selnotia.net.JsonCallback;

final class CircleListLoadCallback implements JsonCallback {
  final CircleListActivity activity;
  CircleListLoadCallback(CircleListActivity a) { activity = a; }
  @Override
  public final void onResult(JSONObject json) {
    // response is stored before loadedRunnable is posted, so the runnable processes this result.
    activity.response = json;
    activity.handler.post(activity.loadedRunnable);
  }

}
