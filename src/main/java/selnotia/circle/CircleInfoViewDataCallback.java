/*
 * Stores the loaded info response on the activity before posting loadInfoTask to its handler, so
 * the task reads this response on the handler's thread.
 */
package selnotia.circle;

import org.json.JSONObject;

import selnotia.net.JsonCallback;

final class CircleInfoViewDataCallback implements JsonCallback {
  final CircleInfoViewActivity activity;
  CircleInfoViewDataCallback(CircleInfoViewActivity a) { activity = a; }
  @Override
  public final void onResult(JSONObject json) {
	activity.loadResponse = json;
	activity.handler.post(activity.loadInfoTask);
  }
}
