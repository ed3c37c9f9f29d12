/*
 * Stores the quit response on the activity before posting quitDoneTask to its handler, so that
 * task reads this response on the handler's thread.
 */
package selnotia.circle;

import org.json.JSONObject;

import selnotia.net.JsonCallback;

final class CircleInfoViewQuitCallback implements JsonCallback {
  final CircleInfoViewActivity activity;
  CircleInfoViewQuitCallback(CircleInfoViewActivity a) { activity = a; }
  @Override
  public final void onResult(JSONObject json) {
	activity.quitResponse = json;
	activity.handler.post(activity.quitDoneTask);
  }
}
