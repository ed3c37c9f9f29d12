package selnotia.sns;

import selnotia.http.RequestCallback;

import org.json.JSONObject;

/**
 * Shows the count of feeds newer than the first one shown in the status bar of the feeds screen.
 */
final class UnreadFeedsCountCallback implements RequestCallback {
	final UserFeedsActivity activity;

	UnreadFeedsCountCallback(UserFeedsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRequestStart() {
	}

	@Override
	public final boolean onResponse(JSONObject json) {
		return true;
	}

	@Override
	public final boolean onRequestEnd(JSONObject json) {
		if (json != null && json.optBoolean("ret")) {
			final int count = json.optInt("cnt");
			if (count > 0)
				activity.showStatus("您有" + count + "条未读动态，点击查看");
		}
		return true;
	}
}
