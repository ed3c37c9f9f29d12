/*
 * Drives paged loading of a user's feed. onRequestStart records how many items are already shown,
 * onResponse parses each page into FeedItem objects appended to feedList, and onRequestEnd updates
 * the adapter and the status views. feedOffset, pageNo, feedList and feedLoading are fields shared
 * with LbbsUserPageActivity. onRequestEnd reads the feedOffset set in onRequestStart to decide
 * whether a result or error is treated as a first load or as a further page. A pageNo of -2 marks
 * that no more pages exist.
 */
package selnotia.lbbs;

import android.util.Log;
import android.view.View;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import selnotia.http.RequestCallback;
import selnotia.image.RecycleSafeDrawable;
import selnotia.sns.FeedAdapter;
import selnotia.sns.FeedItem;

final class FeedListCallback implements RequestCallback {
    final LbbsUserPageActivity activity;

    FeedListCallback(LbbsUserPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestStart() {
        // feedOffset is the number of items held before this request: 0 when feedList is null or
        // empty, and 20 when 20 items are already listed.
        activity.feedOffset = activity.feedList != null ? activity.feedList.size() : 0;
        activity.loadResultView.setVisibility(View.GONE);
        activity.loadingView.setVisibility(View.GONE);
        activity.loadingStatus.hideAll();
        // A first load shows the full-screen loading view, while later pages show the inline
        // loading status instead.
        if (activity.feedOffset <= 0) {
            activity.loadingView.setVisibility(View.VISIBLE);
        } else {
            activity.loadingStatus.showLoading();
        }
    }

    @Override
    public boolean onRequestEnd(JSONObject json) {
        try {
            if (json != null && json.getBoolean("ret")) {
                // The adapter is created on the first success, and later successes only notify it
                // that the data changed.
                if (activity.feedAdapter == null) {
                    activity.feedAdapter = new FeedAdapter(activity, activity.feedList);
                    activity.listView.setAdapter(activity.feedAdapter);
                } else {
                    activity.feedAdapter.notifyDataSetChanged();
                }
                // Selecting feedOffset jumps to the first newly added item; for example, an offset
                // of 20 selects position 20, and a first load selects 0.
                int selectIndex = activity.feedOffset > 0 ? activity.feedOffset : 0;
                if (activity.feedList != null && activity.feedList.size() > 0) {
                    activity.listView.setSelection(selectIndex);
                }
            } else {
                activity.loadingStatus.hideAll();
                // If nothing has been shown yet, a failure shows the result view with the server's
                // msg (when present) and replaces the list with an empty FeedAdapter.
                if (activity.feedOffset <= 0) {
                    String errMsg = json != null ? ("\u539f\u56e0\uff1a" + json.getString("msg")) : "";
                    activity.retInfo.setText(("\u65e0\u6cd5\u83b7\u53d6\u8bdd\u8bf4\u52a8\u6001\uff01" + errMsg));
                    activity.loadResultView.setVisibility(View.VISIBLE);
                    activity.listView.setAdapter(new FeedAdapter(activity, null));
                } else {
                    // For a later page, the not_have flag means the end was reached, so paging
                    // stops with -2 instead of showing an error.
                    if (json != null && json.optBoolean("not_have")) {
                        activity.pageNo = -2;
                    } else {
                        String errMsg = json != null ? ("\u539f\u56e0\uff1a" + json.getString("msg")) : "";
                        activity.loadingStatus.showError(("\u83b7\u53d6\u8bdd\u8bf4\u52a8\u6001\u5931\u8d25!" + errMsg));
                    }
                }
            }
            // These run after either branch, so feedLoading is cleared and the loading view ends
            // hidden. The other status views are hidden only on success, so errors stay visible.
            activity.feedLoading = false;
            activity.loadingView.setVisibility(View.GONE);
            if (json != null && json.optBoolean("ret")) {
                activity.loadResultView.setVisibility(View.GONE);
                activity.loadingStatus.hideAll();
            }
            // setDividerSpacing(1) runs only when an adapter exists and feedList holds at least
            // one item.
            if (!(activity.feedAdapter == null || activity.feedList == null || activity.feedList.size() <= 0)) {
                activity.setDividerSpacing(1);
            }
        } catch (Exception e) {
            // A missing "ret" or "msg" key lands here and is logged. The flag and loading views
            // are reset here so paging can resume.
            Log.d(LbbsUserPageActivity.logTag, ("" + e.getLocalizedMessage()));
            activity.feedLoading = false;
            activity.loadingView.setVisibility(View.GONE);
            activity.loadingStatus.hideAll();
        }
        // true is returned on every path, including after a caught exception.
        return true;
    }

    @Override
    public boolean onResponse(JSONObject json) {
        try {
            if (json != null && json.getBoolean("ret")) {
                JSONArray list = json.getJSONArray("list");
                // The list is created lazily and then appended to, so each page adds to the items
                // already loaded.
                if (activity.feedList == null) {
                    activity.feedList = new ArrayList<>();
                }
                int i = 0;
                while (i < list.length()) {
                    JSONObject item = list.getJSONObject(i);
                    FeedItem feed = new FeedItem();
                    // A missing required key throws and ends the loop; items added before it stay
                    // in feedList, and pageNo is not updated.
                    feed.feedId = item.getString("feed_id");
                    feed.userName = item.getString("user_name");
                    feed.uid = item.getString("uid");
                    feed.title = item.getString("title");
                    feed.content = item.getString("content");
                    feed.locAddr = item.getString("loc_addr");
                    feed.msg = item.getString("msg");
                    feed.kindId = item.getString("kind_id");
                    feed.kind = item.getString("kind");
                    feed.saveTime = item.getLong("save_time");
                    feed.txId = item.getString("tx_id");
                    // "cs" is optional in the response
                    try{
                        feed.cs = item.getString("cs");
                    } catch (Exception e2) {
                    }
                    // The avatar starts as whatever loadImage returns for txId, and
                    // FeedAvatarCallback2 swaps it when the bitmap arrives.
                    feed.avatar = new RecycleSafeDrawable(activity.imageFetcher.loadImage(feed.txId, new FeedAvatarCallback2(this, feed)));
                    activity.feedList.add(feed);
                    i++;
                }
                // a short page means there is nothing more to load; -2 marks that state
                if (list.length() < activity.pageSize) {
                    activity.pageNo = -2;
                } else {
                    // A full page advances pageNo from n to n+1; for example, 20 items with a
                    // pageSize of 20 leaves paging open.
                    activity.pageNo++;
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns true whether parsing succeeded, failed or the response was unsuccessful.
        return true;
    }
}
