/*
 * Request callback for the hot visitors list. onRequestStart saves the count of visitors already
 * loaded in flagCount and shows the full loading view only when that count is zero. onResponse
 * turns the "list" array into MemberItem objects appended to allVisitors, then advances or ends
 * paging. onRequestEnd starts a RunnableThread on success; on failure it uses flagCount to choose
 * between replacing the whole list with an error and showing an error in the footer status.
 */
package selnotia.lbbs;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import selnotia.http.RequestCallback;
import selnotia.image.RecycleSafeDrawable;
import selnotia.pindao.MemberItem;
import selnotia.sns.FeedAdapter;

final class HotVisitorsResponseCallback implements RequestCallback {

	final LbbsHotVisitorsActivity activity;

	HotVisitorsResponseCallback(LbbsHotVisitorsActivity activity) {
		this.activity = activity;
	}

	public final void onRequestStart() {

		activity.flagCount = activity.allVisitors != null ? activity.allVisitors.size() : 0;

		activity.loadResult.setVisibility(View.GONE);
		activity.loadingView.setVisibility(View.GONE);
		activity.loadingStatus.hideAll();

		if (activity.flagCount <= 0) {
			activity.loadingView.setVisibility(View.VISIBLE);
		} else {
			activity.loadingStatus.hideAll();
		}
	}

	public final boolean onRequestEnd(JSONObject response) {
		try {

			activity.loadingView.setVisibility(View.GONE);
			activity.loadingStatus.hideAll();

			// A null response counts as a failure.
			boolean bRet = response != null ? response.getBoolean("ret") : false;

			if (bRet) {

				new RunnableThread(activity, new HotVisitorsStartRunnable(this)).start();

			} else {

				activity.loadingStatus.hideAll();

				// With nothing loaded yet, the failure text goes into retInfo and the list gets an
				// empty FeedAdapter; otherwise the existing rows stay.
				if (activity.flagCount <= 0) {
					String msg = response != null ? "原因：" + response.getString("msg") : "";
					activity.retInfo.setText("无法获取列表." + msg);
					activity.loadResult.setVisibility(View.VISIBLE);

					activity.listView.setAdapter(new FeedAdapter(activity, null));
				} else {

					// With items already loaded, not_have sets pageIndex to -2, the same value
					// onResponse uses for the last page.
					if (response != null && response.optBoolean("not_have")) {
						activity.pageIndex = -2;
						activity.loadingStatus.hideAll();
					} else {
						String msg = response != null ? "原因：" + response.getString("msg") : "";
						activity.loadingStatus.showError("无法获取列表." + msg);
					}

				}
			}
		} catch (Exception ee) {
			Log.d(LbbsHotVisitorsActivity.TAG, "" + ee.getLocalizedMessage());
		}

		activity.loadingView.setVisibility(View.GONE);
		return false;
	}

	public final boolean onResponse(JSONObject response) {
		try {

			boolean bRet = response != null ? response.getBoolean("ret") : false;

			if (bRet) {

				JSONArray jsonArray = response.getJSONArray("list");

				int len = jsonArray.length();

				if (activity.allVisitors == null) {
					activity.allVisitors = new ArrayList<>();
				}

				for (int i = 0; i < len; i++) {
					JSONObject o = jsonArray.getJSONObject(i);
					MemberItem mem = new MemberItem();

					mem.memberId = o.getString("uid");
					mem.name = o.getString("name");
					mem.lastSeen = o.getLong("distance");
					mem.photoUrl = o.getString("tx_id");
					mem.joinTime = o.getLong("save_time");

					// loadImage may return null, and the loader's defaultBitmap is used then.
					Bitmap bitmap = activity.imageLoader.loadImage(mem.photoUrl, new ItemImageCallback(this, mem));
					mem.avatarDrawable = new RecycleSafeDrawable(
						bitmap != null ? bitmap : activity.imageLoader.defaultBitmap);

					activity.allVisitors.add(mem);
				}

				// A short page marks the end: with pageSize 20, a page of 20 rows advances
				// pageIndex and shows read-more, while 12 rows set pageIndex to -2.
				if (len < activity.pageSize) {
					activity.pageIndex = -2;
				} else {
					activity.pageIndex++;
					activity.loadingStatus.showReadMore();
				}

			}
		} catch (Exception e) {

			e.printStackTrace();

		}

		return false;
	}
}
