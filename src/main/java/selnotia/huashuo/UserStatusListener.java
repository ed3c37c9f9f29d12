/*
 * Handles the user-status response. Positive counts mark the friends tab unread, and a server app
 * version above this build's marks the "更多" tab. The raw JSON is then saved under "user_status".
 * onRequestStart and onResponse do nothing.
 */
package selnotia.huashuo;

import android.util.Log;

import selnotia.http.RequestCallback;

import org.json.JSONObject;

final class UserStatusListener implements RequestCallback {

	final HuashuoViewActivity activity;

	UserStatusListener(HuashuoViewActivity ma) {

		activity = ma;

	}

	@Override
	public final void onRequestStart() {

	}

	@Override
	public final boolean onRequestEnd(JSONObject data) {
		boolean bOK = false;
		if (data != null) {
			Log.d(HuashuoViewActivity.logTag, "user-status-json:" + data.toString());
			if (data != null) {
				try {
					if (data.getBoolean("ret")) {

						// A missing count key throws. That skips the unread marks and the save,
						// and the catch below only logs.
						int iFreqCount = data.getInt("freq_cnt");
						int iNewMsg = data.getInt("umsg_new");
						int iCirCount = data.getInt("circle_cnt");
						// For example, 0 frequent, 0 circles and 2 new messages sum to 2, so the
						// friends tab gets the unread mark.
						if (iFreqCount + iCirCount + iNewMsg > 0) {
							// show new-message-mark
							int iTabIndex = HuashuoViewActivity
									.indexOfTab("朋友");
							activity.showUnread(iTabIndex);
						}

						int newAppVer = 0;
						// A missing or non-integer app_ver leaves 0, which does not mark the tab
						// when the local version is 0 or more.
						try {
							newAppVer = data.getInt("app_ver");
						} catch (Exception ee) {

						}
						// R.string.version must parse as an int. Otherwise the exception skips the
						// save.
						int oldAppVer = Integer.parseInt(activity
								.getString(R.string.version));
						if (newAppVer > oldAppVer) {
							int iTabIndex = HuashuoViewActivity
									.indexOfTab("更多");

							activity.showUnread(iTabIndex);
						}

						activity.configStore.saveSystemInfo("user_status",
								data.toString(), "");
					}
				} catch (Exception e) {
					Log.d(HuashuoViewActivity.logTag, "" + e.getLocalizedMessage());
				}
			}
			// Any non-null data returns true, even when "ret" was false or parsing failed.
			bOK = true;
		}

		return bOK;
	}

	@Override
	public final boolean onResponse(JSONObject data) {

		return false;
	}
}
