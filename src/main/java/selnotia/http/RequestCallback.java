package selnotia.http;

import org.json.JSONObject;

/**
 * The callback of an HttpRequester request: onRequestStart runs on the caller's thread before the
 * request goes out; after the reply onResponse (parse/apply) and then onRequestEnd (follow-up UI)
 * run on the main thread. json is the parsed reply, or null on failure.
 */
public interface RequestCallback {
	public void onRequestStart();
	public boolean onRequestEnd(JSONObject json);
	public boolean onResponse(JSONObject json);
}
