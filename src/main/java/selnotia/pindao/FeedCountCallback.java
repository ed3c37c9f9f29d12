/*
 * Handles the JSON reply of a feed-count request by passing the counts it carries to the
 * PindaoNewsService. The start and end hooks do nothing, and every hook returns false.
 */
package selnotia.pindao;

import android.util.Log;

import selnotia.http.RequestCallback;

import org.json.JSONObject;

final class FeedCountCallback implements RequestCallback {
	final PindaoNewsService service;

	FeedCountCallback(PindaoNewsService service) {
		this.service = service;
	}

	public final void onRequestStart() {

	}

	public final boolean onRequestEnd(JSONObject json) {
		return false;
	}

	public final boolean onResponse(JSONObject json) {
		Log.d(service.logTag, "getUserFeedsCnt-json:" + json);
		if (json != null) {
			try {
				if (json != null && json.getBoolean("ret")) {
					int userCnt = json.getInt("umsg_new");
					int freqCnt = json.getInt("freq_cnt");
					service.notifyFriendsAndFeeds(userCnt, freqCnt);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// This read has its own try block, so feed_cnt is still read when the ret check or the
			// first two counts fail.
			try {
				if (json != null && json.has("feed_cnt")) {
					int feedCnt = json.getInt("feed_cnt");
					service.notifyNewFeeds(feedCnt);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

}
