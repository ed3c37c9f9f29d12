/*
 * Handles the three RequestCallback stages for the main activity's channel feed. onRequestStart
 * picks the full-screen or the footer loading indicator. onResponse builds FeedItems with pending
 * avatar loads and caches the channel info. onRequestEnd either installs a FeedAdapter or reports
 * the failure, and always clears lock and isEnd. Both result methods return false.
 */
package selnotia.lbbs;

import android.graphics.drawable.BitmapDrawable;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;

import selnotia.sns.FeedAdapter;
import selnotia.sns.FeedItem;
import selnotia.http.RequestCallback;
import selnotia.huashuo.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the channel feed. onResponse parses each page into feedList and advances pageNo, and
 * onRequestEnd updates the list view.
 */
final class MainFeedLoadListener implements RequestCallback {
    final LbbsMainActivity activity;

    MainFeedLoadListener(LbbsMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRequestStart() {
        // Both indicators are cleared first so that only the one chosen below is visible.
        this.activity.load_result.setVisibility(View.GONE);
        this.activity.loading.setVisibility(View.GONE);
        this.activity.loadingView.hideAll();
        // A firstVisibleItem of 0 or less uses the full-screen indicator; otherwise the footer
        // shows loading.
        if (this.activity.firstVisibleItem <= 0) {
            this.activity.loading.setVisibility(View.VISIBLE);
        } else {
            this.activity.loadingView.showLoading();
        }
    }

    @Override
    public final boolean onRequestEnd(JSONObject json) {
        // footerError keeps the footer error visible past the final hideAll.
        boolean footerError = false;
        try {
            this.activity.loading.setVisibility(View.GONE);
            this.activity.loadingView.hideAll();
            if (json == null || !json.getBoolean("ret")) {
                String reason;
                this.activity.loadingView.hideAll();
                // At the list top, a failure shows ret_info and an empty FeedAdapter; msg is
                // appended as the reason only when json exists.
                if (this.activity.firstVisibleItem <= 0) {
                    reason = json != null ? "原因：" + json.getString("msg") : "";
                    this.activity.ret_info.setText("无法获取频道动态！" + reason);
                    this.activity.load_result.setVisibility(View.VISIBLE);
                    this.activity.lv.setAdapter(new FeedAdapter(this.activity, null));
                } else if (json == null || !json.optBoolean("not_have")) {
                    reason = json != null ? "原因：" + json.getString("msg") : "";
                    this.activity.loadingView.showError("获取频道动态失败!" + reason);
                    footerError = true;
                } else {
                    this.activity.pageNo = -2;
                }
            } else {
                // The new adapter covers the whole feedList, and the list state saved around
                // setAdapter keeps the scroll position.
                this.activity.fpAdapter = new FeedAdapter(this.activity, this.activity.feedList);
                Parcelable onSaveInstanceState = this.activity.lv.onSaveInstanceState();
                this.activity.lv.setAdapter(this.activity.fpAdapter);
                this.activity.lv.onRestoreInstanceState(onSaveInstanceState);
            }
        } catch (Exception e) {
            // JSON errors, such as a missing ret or msg, are only logged, and the cleanup below
            // still runs.
            Log.d(LbbsMainActivity.LOG_TAG, "" + e.getLocalizedMessage());
        }
        this.activity.loading.setVisibility(View.GONE);
        this.activity.lock = false;
        this.activity.isEnd = false;
        if (!footerError)
            this.activity.loadingView.hideAll();
        return false;
    }

    @Override
    public final boolean onResponse(JSONObject json) {
        try {
            if (json != null) {
                if (json.getBoolean("ret")) {
                    JSONArray list = json.getJSONArray("list");
                    // feedList is created once and then appended to, so each page adds to the
                    // earlier ones.
                    if (this.activity.feedList == null) {
                        this.activity.feedList = new ArrayList();
                    }
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject item = list.getJSONObject(i);
                        FeedItem feedItem = new FeedItem();
                        feedItem.feedId = item.getString("feed_id");
                        feedItem.userName = item.getString("user_name");
                        feedItem.uid = item.getString("uid");
                        feedItem.title = item.getString("title");
                        feedItem.content = item.getString("content");
                        feedItem.locAddr = item.getString("loc_addr");
                        feedItem.msg = item.getString("msg");
                        feedItem.kindId = item.getString("kind_id");
                        feedItem.saveTime = item.getLong("save_time");
                        feedItem.txId = item.getString("tx_id");
                        // cs is optional, and a missing key leaves it unset.
                        try {
                            feedItem.cs = item.getString("cs");
                        } catch (Exception e) {
                        }
                        // The avatar starts from loadImage's current return value;
                        // FeedAvatarCallback replaces it when a non-null bitmap arrives.
                        feedItem.avatar = new BitmapDrawable(this.activity.ibuimg.loadImage(feedItem.txId, new FeedAvatarCallback(this, feedItem)));
                        this.activity.feedList.add(feedItem);
                    }
                    // A short page marks the end: with pageLen 20, 12 items set pageNo to -2,
                    // while 20 items advance pageNo by one.
                    if (list.length() < this.activity.pageLen) {
                        this.activity.pageNo = -2;
                    } else {
                        this.activity.pageNo++;
                    }
                }
                // Channel info is handled whenever kind is present, even if ret was false.
                String kind = null;
                try {
                    kind = json.getString("kind");
                } catch (Exception e2) {
                }
                if (kind != null) {
                    // nd_obj is the same object as json, so removing list here also removes it
                    // from json, and the cached string carries no list.
                    this.activity.nd_obj = json;
                    if (this.activity.nd_obj != null) {
                        this.activity.nd_obj.remove("list");
                    }
                    if (this.activity.nd_obj != null) {
                        // The cache key is the pindao_info_kv_ string followed by bbs_id.
                        this.activity.cache.putValue(this.activity.getString(R.string.pindao_info_kv_) + this.activity.bbs_id, this.activity.nd_obj.toString(), "");
                    }
                    this.activity.setBbsInfoWidget();
                }
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        return false;
    }
}
