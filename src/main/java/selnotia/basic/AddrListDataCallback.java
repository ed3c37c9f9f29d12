/*
 * Stores a JSON reply on the address list activity and posts its handle runnable so the list is
 * updated on the handler's thread.
 */
package selnotia.basic;

import org.json.JSONObject;

import selnotia.net.JsonCallback;

final class AddrListDataCallback implements JsonCallback {
	
	AddrListDataCallback(final UserAddrListActivity addrListActivity) {
		this.activity = addrListActivity;
	}

	final UserAddrListActivity activity;

	@Override
	public final void onResult(JSONObject json) {
		activity.result = json;
		activity.handler.post(activity.handleRunnable);
	}

}
