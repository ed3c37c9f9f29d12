/*
 * Drives each visitors page request. onRequestStart chooses the full-screen loading view for an
 * empty list or the footer loading state when visitors are already shown. onResponse parses the
 * returned list into PindaoMember items, appends them to allVisitors, starts their avatar loads
 * and updates pageIndex. onRequestEnd either reports a failure or starts a thread that regroups
 * the visitors and installs a new adapter. The activity fields lastCount, allVisitors and
 * pageIndex carry the state between these steps.
 */
package selnotia.lbbs;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import selnotia.image.RecycleSafeDrawable;
import selnotia.http.RequestCallback;
import selnotia.pindao.PindaoMember;
import selnotia.sns.FeedAdapter;

final class VisitorsLoadCallback implements RequestCallback {
    final LbbsPostVisitorsActivity activity;

    VisitorsLoadCallback(LbbsPostVisitorsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRequestStart() {
        // The number already shown decides which loading indicator appears.
        this.activity.lastCount = (this.activity.allVisitors == null ? 0 : this.activity.allVisitors.size());
        this.activity.resultView.setVisibility(View.GONE);
        this.activity.loadingView.setVisibility(View.GONE);
        this.activity.loadingStatus.hideAll();
        if (this.activity.lastCount <= 0) {
            this.activity.loadingView.setVisibility(View.VISIBLE);
        } else {
            this.activity.loadingStatus.showLoading();
        }
    }

    @Override
    public final boolean onRequestEnd(JSONObject result) {
        String extMsg;
        try {
            this.activity.loadingView.setVisibility(View.GONE);
            this.activity.loadingStatus.hideAll();
            // What a failure shows depends on lastCount. With no visitors, the result view shows
            // the message and the list gets a new FeedAdapter. With visitors shown, a true
            // "not_have" flag ends paging by setting pageIndex to -2; otherwise the footer shows
            // the error.
            if (result == null || !result.getBoolean("ret")) {
                this.activity.loadingStatus.hideAll();
                if (this.activity.lastCount <= 0) {
                    if (result != null) {
                        extMsg = "原因：" + result.getString("msg");
                    } else {
                        extMsg = "";
                    }
                    this.activity.retInfo.setText("无法获取访客列表." + extMsg);
                    this.activity.resultView.setVisibility(View.VISIBLE);
                    this.activity.listView.setAdapter(new FeedAdapter(this.activity, null));
                } else if (result == null || !result.optBoolean("not_have")) {
                    if (result != null) {
                        extMsg = "原因：" + result.getString("msg");
                    } else {
                        extMsg = "";
                    }
                    this.activity.loadingStatus.showError("无法获取访客列表." + extMsg);
                } else {
                    this.activity.pageIndex = -2;
                    this.activity.loadingStatus.hideAll();
                }
            } else {
                // On success, grouping and adapter building move to a new thread. The list itself
                // changes later, through the handler post in VisitorsListRunnable.
                new RunnableThread2(this.activity, new VisitorsListRunnable(this)).start();
            }
        } catch (Exception e) {
            Log.d(LbbsPostVisitorsActivity.logTag, "" + e.getLocalizedMessage());
        }
        // The loading view is hidden again after the try, so it is gone even when reading the
        // result threw.
        this.activity.loadingView.setVisibility(View.GONE);
        return false;
    }

    @Override
    public final boolean onResponse(JSONObject result) {
        try {
            if (result != null && result.getBoolean("ret")) {
                JSONArray arr = result.getJSONArray("list");
                // allVisitors is created on the first page and grows with each later page, which
                // is why lastCount reads its size.
                if (this.activity.allVisitors == null) {
                    this.activity.allVisitors = new ArrayList();
                }
                for (int i = 0; i < arr.length(); i++) {
                    // getString and getLong throw on a missing key, so one bad entry stops the
                    // loop; members added before it stay in allVisitors.
                    JSONObject obj = arr.getJSONObject(i);
                    PindaoMember member = new PindaoMember();
                    member.memberId = obj.getString("uid");
                    member.name = obj.getString("name");
                    member.lastSeen = obj.getLong("distance");
                    member.photoUrl = obj.getString("tx_id");
                    member.joinTime = obj.getLong("save_time");
                    // If the loader returns null, the loader's default bitmap is shown until
                    // VisitorAvatarCallback stores the real one.
                    Bitmap avatar = this.activity.netHelper.loadImage(member.photoUrl, new VisitorAvatarCallback(this, member));
                    member.avatarDrawable = new RecycleSafeDrawable(avatar == null ? this.activity.netHelper.defaultBitmap : avatar);
                    this.activity.allVisitors.add(member);
                }
                // A short page ends paging. If pageLength were 20, a page of 15 would set
                // pageIndex to -2, while a page of 20 would advance pageIndex and show read-more.
                if (arr.length() < this.activity.pageLength) {
                    this.activity.pageIndex = -2;
                } else {
                    this.activity.pageIndex++;
                    this.activity.loadingStatus.showReadMore();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
