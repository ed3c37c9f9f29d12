package selnotia.huashuo;

import android.os.Parcelable;
import android.util.Log;
import android.view.View;

import selnotia.http.RequestCallback;
import selnotia.sns.FeedAdapter;
import selnotia.sns.FeedItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reply of one page of nearby feeds: appends the feeds (a short page or "not_have" ends the
 * paging), shows the list, or shows the failure in the full-screen panel (first page) or the
 * footer (later pages).
 */
final class FeedsResponseHandler implements RequestCallback {
	final HuashuoNearbyFeedsActivity activity;

	FeedsResponseHandler(HuashuoNearbyFeedsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRequestStart() {
		activity.loadResultView.setVisibility(View.GONE);
		activity.loadingView.setVisibility(View.GONE);
		activity.loadingStatusLayout.hideAll();
		if (activity.feeds == null || activity.feeds.size() == 0)
			activity.loadingView.setVisibility(View.VISIBLE);
		else
			activity.loadingStatusLayout.showLoading();
	}

	@Override
	public final boolean onResponse(JSONObject o) {
		try {
			if (o != null && o.getBoolean("ret")) {
				JSONArray arr = o.getJSONArray("list");
				if (activity.feeds == null)
					activity.feeds = new ArrayList();
				for (int i = 0; i < arr.length(); i++) {
					JSONObject obj = arr.getJSONObject(i);
					FeedItem item = new FeedItem();
					item.feedId = obj.getString("feed_id");
					item.userName = obj.getString("user_name");
					item.uid = obj.getString("uid");
					item.title = obj.getString("title");
					item.content = obj.getString("content");
					item.locAddr = obj.getString("loc_addr");
					item.msg = obj.getString("msg");
					item.kindId = obj.getString("kind_id");
					item.saveTime = obj.getLong("save_time");
					item.txId = obj.getString("tx_id");
					item.cs = obj.optString("cs", null);
					activity.feeds.add(item);
				}
				if (arr.length() < activity.pageLength || o.optBoolean("not_have"))
					activity.pageIndex = -2;
				else
					activity.pageIndex++;
			}
		} catch (Exception e) {
			Log.d(HuashuoNearbyFeedsActivity.logTag, "" + e.getLocalizedMessage());
		}
		return false;
	}

	@Override
	public final boolean onRequestEnd(JSONObject o) {
		activity.loadingView.setVisibility(View.GONE);
		activity.loadingStatusLayout.hideAll();
		try {
			if (o != null && o.getBoolean("ret")) {
				activity.adapter = new FeedAdapter(activity, activity.feeds);
				Parcelable state = activity.listView.onSaveInstanceState();
				activity.listView.setAdapter(activity.adapter);
				activity.listView.onRestoreInstanceState(state);
				if (activity.pageIndex != -2)
					activity.loadingStatusLayout.showReadMore();
				activity.postReload();
			} else if (activity.feeds == null || activity.feeds.size() == 0) {
				String detail = o != null ? "原因：" + o.optString("msg") : "";
				activity.retInfoView.setText("无法获取附近的动态！" + detail);
				activity.loadResultView.setVisibility(View.VISIBLE);
			} else if (o != null && o.optBoolean("not_have")) {
				activity.pageIndex = -2;
			} else {
				String detail = o != null ? "原因：" + o.optString("msg") : "";
				activity.loadingStatusLayout.showError("获取附近的动态失败!" + detail);
			}
		} catch (Exception e) {
			Log.d(HuashuoNearbyFeedsActivity.logTag, "" + e.getLocalizedMessage());
		}
		if (activity.loadingMore)
			activity.listView.onRefreshComplete();
		activity.loadingMore = false;
		return false;
	}
}
