/*
 * Drives paged loading of a user's home visitors. onRequestStart records how many visitors are
 * already held, onResponse parses each page into PindaoMember entries appended to visitors, and
 * onRequestEnd either rebuilds the grid or shows errors. totalCount, pageIndex and visitors are
 * fields shared with LbbsUserHomeVisitorsActivity. On success, RunnableThread3 runs
 * AdapterRefresher, which posts ScrollRestorer to set the adapter on the handler's thread. A
 * pageIndex of -2 marks that no more pages exist.
 */
package selnotia.lbbs;

import android.util.Log;
import android.view.View;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import selnotia.http.RequestCallback;
import selnotia.image.RecycleSafeDrawable;
import selnotia.pindao.PindaoMember;
import selnotia.sns.FeedAdapter;

final class VisitorsCallback implements RequestCallback {
    final LbbsUserHomeVisitorsActivity activity;

    VisitorsCallback(LbbsUserHomeVisitorsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestStart() {
        // totalCount is the number of visitors held before this request (0 when the list is null),
        // and it later selects first-load or next-page handling.
        activity.totalCount = activity.visitors != null ? activity.visitors.size() : 0;
        activity.loadResultView.setVisibility(View.GONE);
        activity.loadingView.setVisibility(View.GONE);
        activity.loadingLayout.hideAll();
        if (activity.totalCount <= 0) {
            activity.loadingView.setVisibility(View.VISIBLE);
        } else {
            activity.loadingLayout.showLoading();
        }
    }

    @Override
    public boolean onRequestEnd(JSONObject json) {
        try {
            // Both loading indicators are cleared first, before any branch is chosen.
            activity.loadingView.setVisibility(View.GONE);
            activity.loadingLayout.hideAll();
            if (json != null && json.getBoolean("ret")) {
                // Grouping and adapter building run on a new thread, and the adapter itself is set
                // later through the handler.
                new selnotia.lbbs.RunnableThread3(activity, new AdapterRefresher(this)).start();
            } else {
                activity.loadingLayout.hideAll();
                // If no visitors were held yet, a failure shows the result view with the server's
                // msg and replaces the list with an empty FeedAdapter.
                if (activity.totalCount <= 0) {
                    String errMsg = json != null ? ("\u539f\u56e0\uff1a" + json.getString("msg")) : "";
                    activity.retInfoView.setText(("\u65e0\u6cd5\u83b7\u53d6\u8bbf\u5ba2\u5217\u8868." + errMsg));
                    activity.loadResultView.setVisibility(View.VISIBLE);
                    activity.listView.setAdapter(new FeedAdapter(activity, null));
                } else {
                    // For a later page, an error is shown unless the not_have flag is set; in that
                    // case paging ends with -2 and no error appears.
                    if (!(json != null && json.optBoolean("not_have"))) {
                        String errMsg = json != null ? ("\u539f\u56e0\uff1a" + json.getString("msg")) : "";
                        activity.loadingLayout.showError(("\u65e0\u6cd5\u83b7\u53d6\u8bbf\u5ba2\u5217\u8868." + errMsg));
                    } else {
                        activity.pageIndex = -2;
                        activity.loadingLayout.hideAll();
                    }
                }
            }
        } catch (Exception e) {
            Log.d(LbbsUserHomeVisitorsActivity.logTag, ("" + e.getLocalizedMessage()));
        }
        // This runs after the try block, including when a missing ret or msg key throws, so the
        // full-screen loading view ends hidden.
        activity.loadingView.setVisibility(View.GONE);
        // Returns false on every path.
        return false;
    }

    @Override
    public boolean onResponse(JSONObject json) {
        try {
            if (json != null && json.getBoolean("ret")) {
                JSONArray list = json.getJSONArray("list");
                if (activity.visitors == null) {
                    activity.visitors = new ArrayList<>();
                }
                int i = 0;
                while (i < list.length()) {
                    JSONObject item = list.getJSONObject(i);
                    PindaoMember visitor = new PindaoMember();
                    visitor.memberId = item.getString("uid");
                    visitor.name = item.getString("name");
                    // The distance and save_time values are read as longs into lastSeen and
                    // joinTime. A missing key throws; visitors already added from this page stay,
                    // and pageIndex is unchanged.
                    visitor.lastSeen = item.getLong("distance");
                    visitor.photoUrl = item.getString("tx_id");
                    visitor.joinTime = item.getLong("save_time");
                    // The avatar starts with whatever loadImage returns, else the default bitmap.
                    // VisitorAvatarCallback2 replaces it when the bitmap arrives.
                    android.graphics.Bitmap avatar = activity.mediaLoader.loadImage(visitor.photoUrl, new VisitorAvatarCallback2(this, visitor));
                    // If loadImage returns null, the avatar falls back to the loader's
                    // defaultBitmap.
                    visitor.avatarDrawable = new RecycleSafeDrawable(
                            avatar == null ? activity.mediaLoader.defaultBitmap : avatar);
                    activity.visitors.add(visitor);
                    i++;
                }
                // a short page means there is nothing more to load; -2 marks that state
                if (list.length() < activity.pageSize) {
                    activity.pageIndex = -2;
                } else {
                    activity.pageIndex++;
                    // A full page (for example, 20 items with a pageSize of 20) advances pageIndex
                    // and shows the read-more footer.
                    activity.loadingLayout.showReadMore();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
