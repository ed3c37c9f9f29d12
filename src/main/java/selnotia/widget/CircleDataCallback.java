/*
 * Receives the JSON reply to a join request, stores it in joinResult, then posts joinResultTask to
 * the popup's handler.
 */
package selnotia.widget;

import org.json.JSONObject;

import selnotia.net.JsonCallback;

final class CircleDataCallback implements JsonCallback {
	final CircleInfoPopWin infoWin;

	CircleDataCallback(CircleInfoPopWin infoWin)
	{
		this.infoWin = infoWin;
		return;
	}

	@Override
	public final void onResult(JSONObject jo)
	{
		// The reply is stored before posting so the task finds it in joinResult when it runs.
		this.infoWin.joinResult = jo;
		this.infoWin.handler.post(this.infoWin.joinResultTask);
		return;
	}
}
