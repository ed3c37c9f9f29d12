/*
 * Receives a parsed JSON reply, or null when a request gave no usable reply.
 */
package selnotia.net;

import org.json.JSONObject;

public interface JsonCallback {
	public void onResult(JSONObject _rsp);
}
