/*
 * Loads related channels for tab index 3 of LbbsMainActivity and shares all its state through the
 * activity's fields: cachedPosts, cachedAdapter, pageNo, lock and isEnd. onRequestStart clears the
 * old result panel and picks a loader. onRequestEnd also updates the count, reports errors and
 * releases lock. A pageNo of -2 marks that no further page exists.
 */
package selnotia.lbbs;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;

import selnotia.http.RequestCallback;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Request callback for the related-channel list on page 3. onResponse builds the items and
 * adapter, and onRequestEnd binds them to the list.
 */
final class ChannelListCallback implements RequestCallback {
        final LbbsMainActivity activity;

        ChannelListCallback(LbbsMainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onRequestStart() {
            activity.load_result.setVisibility(View.GONE);
            // firstVisibleItem at or below 0 means the list is at its top, so the full-area loader
            // is used; otherwise only the footer loader shows.
            if (activity.firstVisibleItem<=0)
                activity.loading.setVisibility(View.VISIBLE);
            else
                activity.loadingView.showLoading();
        }

        @Override
        public boolean onRequestEnd(JSONObject obj) {
            // Returning here skips every step below, including resetting lock, isEnd and the
            // loaders.
            if (activity.pdIdx != 3)
                return false;
            try {

                if (activity.cachedAdapter != null) {
                    activity.lv.setAdapter(activity.cachedAdapter);
                    activity.lv.setOnItemClickListener(activity.netPdItemListener);
                    int cnt = 0;
                    if (activity.adminDel) {
                        // For a manager the first item is the fixed "关联频道" entry, so it is not
                        // counted. A non-null adapter means onResponse got past creating
                        // cachedPosts.
                        cnt = activity.cachedPosts.size()-1;
                    } else {
                        cnt = (activity.cachedPosts==null)?0: activity.cachedPosts.size();
                    }
                    activity.bbs_pd_net_num.setText(cnt + "");
                }

                // Errors are shown in the result panel only for a load at the top of the list. For
                // later pages a not_have flag instead sets pageNo to -2, marking the list as
                // ended; a missing not_have makes getBoolean throw into the catch.
                if (obj == null || !obj.getBoolean("ret")) {
                    if (activity.firstVisibleItem <= 0) {
                        String info = "";
                        if (obj != null) {
                            String msg = obj.getString("msg");
                            info = "原因：" + msg;
                        }
                        activity.ret_info.setText("无法获取数据!" + info);
                        activity.load_result.setVisibility(View.VISIBLE);
                    } else if (obj != null && obj.getBoolean("not_have")) {
                        activity.pageNo = -2;
                    }
                }

            } catch (Exception e) {
                Log.d(activity.LOG_TAG, "" + e.getLocalizedMessage());
            }

            // These resets run after success, failure or a caught exception alike.
            activity.loading.setVisibility(View.GONE);
            activity.lock = false;
            activity.isEnd = false;
            activity.loadingView.hideAll();
            return true;
        }

        @Override
        public boolean onResponse(JSONObject obj) {
            try {
                // Each response starts a new list, so cachedPosts holds only this response's rows
                // plus the fixed manager entry.
                activity.cachedPosts = new ArrayList<NewsItem>();
                // For managers (adminDel) the fixed entry goes first, which is why onRequestEnd
                // subtracts one from the count and the click handler checks index 0.
                if (activity.adminDel) {
                    NewsItem kind = new NewsItem();
                    kind.title = "关联频道";
                    kind.summary = "让关注该频道的朋友，容易发现更多您的精品频道";
                    kind.icon = activity.mUserAttIcon;
                    activity.cachedPosts.add(kind);
                }
                if (obj != null && obj.getBoolean("ret")) {
                    JSONArray items = obj.getJSONArray("list");
                    for (int i = 0; i < items.length(); i++) {
                        NewsItem kind = new NewsItem();
                        JSONObject prt = items.getJSONObject(i);
                        kind.title = prt.getString("kind");
                        kind.id = prt.getString("id");
                        kind.subtitle = prt.getString("img_id");
                        kind.summary = prt.getString("desc");
                        // GET IMAGE DRAWABLE
                        Bitmap cachedImage = activity.lbbsimg.getBitmap(kind.subtitle,
                                new ItemImageCallback2(activity, kind));
                        kind.icon = new BitmapDrawable(cachedImage);
                        // GET JOIN STATE
                        int joinState = activity.pManager.findPindaoIndex(kind.id, "huashuo_pd");
                        // Subscribed means the pindao manager lists this id with kind huashuo_pd
                        // at any index.
                        kind.subscribed = (joinState >= 0);
                        kind.special = (activity.adminDel && activity.isLoggedInUser());
                        activity.cachedPosts.add(kind);
                    }
                    // With pageLen 20, a reply of 7 items sets pageNo to -2 (last page), while a
                    // full reply of 20 advances pageNo by one.
                    if (items.length() < activity.pageLen) {
                        activity.pageNo = -2;
                    } else {
                        activity.pageNo++;
                    }
                }

                activity.cachedAdapter = new BbsNewsAdapter(activity, activity.cachedPosts, activity.bg_bmp, activity.pManager);

            } catch (Exception e) {
                // Releases lock at once on a parse failure; cachedAdapter is not rebuilt in that
                // case.
                activity.lock = false;
                Log.d(activity.LOG_TAG, "" + e.getMessage());
            }

            return true;
        }
    }
