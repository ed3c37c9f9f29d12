package selnotia.huashuo;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import selnotia.db.SelnotiaDbHelper;
import selnotia.http.HttpRequester;
import selnotia.http.RequestCallback;

import org.json.JSONObject;

/**
 * The unread counts behind the sliding-menu badges. Its poll thread asks once a minute for the
 * user's status (friend requests, unread messages, circle notices, latest app version; kept as
 * "user_status" like the other shell does) and for the new-feed count. The replies fill the count
 * slots (0 friend requests, 1 unread messages, 2 circle notices, 11 new feeds, 13 a newer app
 * version) and are announced by the "notify-center:action" broadcast.
 */
public final class NotifyCenter implements RequestCallback, Runnable {

	public static String TAG = "NotifyCenter-TAG";
	public static final String ACTION = "notify-center:action";
	static final long POLL_MS = 60 * 1000L;

	final Context context;
	final SelnotiaDbHelper store;
	final int[] counts = new int[16];
	public Thread pollThread = null;

	public NotifyCenter(HuashuoViewMenuActivity activity) {
		context = activity.getApplicationContext();
		store = activity.prefs != null ? activity.prefs : new SelnotiaDbHelper(context);
		pollThread = new Thread(this);
		pollThread.setDaemon(true);
	}

	public static void sendNewsNotifyBroadcast(Context c) {
		c.sendBroadcast(new Intent(ACTION));
	}

	public final synchronized int getCountAt(int idx) {
		return idx >= 0 && idx < counts.length ? counts[idx] : 0;
	}

	public final synchronized void clearCount(int idx) {
		if (idx >= 0 && idx < counts.length)
			counts[idx] = 0;
	}

	public final synchronized boolean needsRefresh() {
		for (int i = 0; i < counts.length; i++) {
			if (counts[i] > 0)
				return true;
		}
		return false;
	}

	public final boolean isRedTheme() {
		return needsRefresh();
	}

	@Override
	public final void run() {
		while (true) {
			String uid = store.getSystemInfoValue("ibg_udid");
			if (uid != null && uid.matches("[0-9]+") && !uid.equals("0")) {
				HttpRequester requester = new HttpRequester(store);
				requester.setCallback(this);
				requester.request(R.string.sns_user_status_url, "uid", uid, "app",
						context.getString(R.string.ibg_kind));
				HttpRequester feedRequester = new HttpRequester(store);
				feedRequester.setCallback(this);
				feedRequester.request(R.string.user_status_all_url, "uid", uid);
			}
			try {
				Thread.sleep(POLL_MS);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	@Override
	public final void onRequestStart() {
	}

	@Override
	public final boolean onRequestEnd(JSONObject json) {
		return false;
	}

	@Override
	public final boolean onResponse(JSONObject json) {
		Log.d(TAG, "user-status-json:" + json);
		if (json == null || !json.optBoolean("ret"))
			return false;
		synchronized (this) {
			if (json.has("feed_cnt"))
				counts[11] = json.optInt("feed_cnt");
			if (json.has("circle_cnt")) {
				int version = 0;
				try {
					version = Integer.parseInt(context.getString(R.string.version));
				} catch (Exception e) {
				}
				counts[0] = json.optInt("freq_cnt");
				counts[1] = json.optInt("umsg_new");
				counts[2] = json.optInt("circle_cnt");
				counts[13] = json.optInt("app_ver") > version ? 1 : 0;
			}
		}
		if (json.has("circle_cnt"))
			store.saveSystemInfo("user_status", json.toString(), "");
		sendNewsNotifyBroadcast(context);
		return true;
	}
}
