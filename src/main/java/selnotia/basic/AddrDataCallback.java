/*
 * Passes a JSON reply to the address editor by storing it on the activity and posting the
 * activity's handler runnable.
 */
package selnotia.basic;

import org.json.JSONObject;

import selnotia.net.JsonCallback;

final class AddrDataCallback implements JsonCallback {
	
	AddrDataCallback(final UserAddrInfoActivity addrInfoActivity) {
		this.activity = addrInfoActivity;
	}

	final UserAddrInfoActivity activity;

	@Override
	public final void onResult(JSONObject result) {

		// Set before the post so the runnable reads this reply, not an older one.
		activity.result = result;
		activity.handler.post(activity.handleRunnable);
	}

}
