/*
 * Stores the reply in loadResponse before posting loadInfoTask to activity.handler, so the task
 * reads that field only after it is set.
 */
package selnotia.circle;

import org.json.JSONObject;

import selnotia.net.JsonCallback;

final class CircleInfoResultCallback implements JsonCallback {
	final CircleInfoActivity activity;
	CircleInfoResultCallback(CircleInfoActivity circleinfoactivity)
	{
		activity = circleinfoactivity;
	}
	@Override
	public final void onResult(JSONObject jo)
	{
		activity.loadResponse = jo;
		activity.handler.post(activity.loadInfoTask);
	}
}
