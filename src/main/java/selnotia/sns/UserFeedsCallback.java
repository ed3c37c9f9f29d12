package selnotia.sns;

import android.os.Parcelable;
import android.util.Log;
import android.view.View;

import selnotia.http.RequestCallback;
import selnotia.image.RecycleSafeDrawable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles a feeds page of UserFeedsActivity (also its cached first page). A "news" reply puts the
 * newer feeds in front; any other reply appends older ones and moves the page on, -2 after a
 * short page. The list is then rebuilt, the first page cached, and a pull refresh ended.
 */
final class UserFeedsCallback implements RequestCallback {
	final UserFeedsActivity activity;

	UserFeedsCallback(UserFeedsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRequestStart() {
		activity.loadResultView.setVisibility(View.GONE);
		if (activity.feeds == null || activity.feeds.size() == 0)
			activity.loadingView.setVisibility(View.VISIBLE);
		else
			activity.loadingLayout.showLoading();
	}

	@Override
	public final boolean onResponse(JSONObject json) {
		try {
			if (json == null || !json.getBoolean("ret"))
				return true;
			final boolean news = "news".equals(json.optString("kind"));
			final JSONArray list = json.getJSONArray("list");
			if (activity.feeds == null)
				activity.feeds = new ArrayList();
			int at = 0;
			for (int i = 0; i < list.length(); i++) {
				final JSONObject one = list.getJSONObject(i);
				final FeedItem item = new FeedItem();
				item.feedId = one.getString("feed_id");
				item.userName = one.getString("user_name");
				item.uid = one.getString("uid");
				item.title = one.getString("title");
				item.content = one.getString("content");
				item.locAddr = one.getString("loc_addr");
				item.msg = one.getString("msg");
				item.kindId = one.getString("kind_id");
				item.saveTime = one.getLong("save_time");
				item.txId = one.getString("tx_id");
				item.cs = one.optString("cs", null);
				item.kind = one.optString("kind", null);
				item.tips = one.optString("tips", null);
				item.readed = one.optBoolean("readed");
				item.mine = item.uid.equals(activity.udid);
				if (item.txId != null && !item.txId.equals("0"))
					item.avatar = new RecycleSafeDrawable(activity.imageLoader.loadImage(item.txId,
							new UserFeedAvatarCallback(activity, item)));
				if (news)
					activity.feeds.add(at++, item);
				else
					activity.feeds.add(item);
			}
			if (!news) {
				if (list.length() < activity.pageSize)
					activity.page = -2;
				else
					activity.page++;
			}
		} catch (Exception e) {
			Log.d(UserFeedsActivity.logTag, "" + e.getLocalizedMessage());
		}
		return true;
	}

	@Override
	public final boolean onRequestEnd(JSONObject json) {
		activity.loadingView.setVisibility(View.GONE);
		activity.loadingLayout.hideAll();
		try {
			if (json != null && json.getBoolean("ret")) {
				final Parcelable state = activity.listView.onSaveInstanceState();
				activity.adapter = new FeedAdapter(activity, activity.feeds);
				activity.listView.setAdapter(activity.adapter);
				activity.listView.onRestoreInstanceState(state);
				activity.saveFeedsCache();
				activity.loadUnreadCount();
			} else if (activity.feeds == null || activity.feeds.size() == 0) {
				activity.retInfoText.setText("无法获取动态！" + (json != null ? "原因：" + json.optString("msg") : ""));
				activity.loadResultView.setVisibility(View.VISIBLE);
			} else if (json != null && json.optBoolean("not_have")) {
				if (!"news".equals(json.optString("kind")))
					activity.page = -2;
			} else {
				activity.loadingLayout.showError("获取动态失败！" + (json != null ? "原因：" + json.optString("msg") : ""));
			}
		} catch (Exception e) {
			Log.d(UserFeedsActivity.logTag, "" + e.getLocalizedMessage());
		}
		if (activity.loadingMore)
			activity.listView.onRefreshComplete();
		activity.loadingMore = false;
		return true;
	}
}
