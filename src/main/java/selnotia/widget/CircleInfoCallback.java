/*
 * Receives circle info JSON, keeps it in infoResult and leaves the processing to infoTask, posted
 * on the popup's handler.
 */
package selnotia.widget;

import org.json.JSONObject;

import selnotia.net.JsonCallback;

final class CircleInfoCallback implements JsonCallback {
	final CircleInfoPopWin infoWin;

	CircleInfoCallback(CircleInfoPopWin infoWin)
	{
		this.infoWin = infoWin;
		return;
	}

	@Override
	public final void onResult(JSONObject jo)
	{
		this.infoWin.infoResult = jo;
		this.infoWin.handler.post(this.infoWin.infoTask);
		return;
	}
}
