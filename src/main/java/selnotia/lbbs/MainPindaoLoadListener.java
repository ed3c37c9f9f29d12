/*
 * Loads channel members page by page into the main activity's memberList. onRequestStart picks the
 * full-screen or the footer loading indicator. onResponse parses each page and advances pageNo.
 * onRequestEnd refreshes or creates the UserNetFriendAdapter and attaches the member click
 * listener. Every path returns true, and onRequestEnd always clears lock and isEnd and hides the
 * footer.
 */
package selnotia.lbbs;

import android.graphics.drawable.BitmapDrawable;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;

import selnotia.pindao.MemberItem;
import selnotia.pindao.UserNetFriendAdapter;
import selnotia.http.RequestCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

final class MainPindaoLoadListener implements RequestCallback {
    final LbbsMainActivity activity;

    MainPindaoLoadListener(LbbsMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRequestStart() {
        this.activity.load_result.setVisibility(View.GONE);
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
        try {
            if (json != null && json.getBoolean("ret")) {
                if (this.activity.adapter != null) {
                    // An existing adapter is only notified, with the list state saved and restored
                    // around the change to keep the scroll position.
                    Parcelable onSaveInstanceState = this.activity.lv.onSaveInstanceState();
                    this.activity.adapter.notifyDataSetChanged();
                    this.activity.lv.onRestoreInstanceState(onSaveInstanceState);
                } else {
                    this.activity.adapter = new UserNetFriendAdapter(this.activity, this.activity.memberList);
                    this.activity.lv.setAdapter(this.activity.adapter);
                }
                // Every successful load installs memberItemListener on the list.
                this.activity.lv.setOnItemClickListener(this.activity.memberItemListener);
            } else if (this.activity.firstVisibleItem <= 0) {
                // At the list top, a failure shows ret_info, appending msg as the reason when json
                // exists.
                String reason = json != null ? "原因：" + json.getString("msg") : "";
                this.activity.ret_info.setText("无法获取数据!" + reason);
                this.activity.load_result.setVisibility(View.VISIBLE);
            } else if (json != null && json.getBoolean("not_have")) {
                // Further down, a not_have reply sets pageNo to -2; if not_have is missing,
                // getBoolean throws and the error is logged.
                this.activity.pageNo = -2;
            }
        } catch (Exception e) {
            Log.d(LbbsMainActivity.LOG_TAG, "" + e.getLocalizedMessage());
        }
        this.activity.loading.setVisibility(View.GONE);
        this.activity.lock = false;
        this.activity.isEnd = false;
        this.activity.loadingView.hideAll();
        return true;
    }

    @Override
    public final boolean onResponse(JSONObject json) {
        try {
            if (json == null || !json.getBoolean("ret")) {
                // A null or failed reply leaves memberList unchanged.
                return true;
            }
            JSONArray list = json.getJSONArray("list");
            if (this.activity.memberList == null) {
                this.activity.memberList = new ArrayList();
            }
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                MemberItem pindaoMember = new MemberItem();
                // A missing jia_time is printed, and the member is still added.
                try {
                    pindaoMember.joinTime = item.getLong("jia_time");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // pm is optional; without it, role keeps its default.
                if (item.has("pm")) {
                    pindaoMember.role = item.getInt("pm");
                }
                pindaoMember.memberId = item.getString("uid");
                pindaoMember.name = item.getString("name");
                pindaoMember.defaultAvatar = this.activity.defaultBkDrawable;
                pindaoMember.photoUrl = item.getString("tx_id");
                pindaoMember.isCreator = false;
                // isCreator starts false, and a failed read keeps whatever was set before the
                // failure.
                try {
                    if (item.has("creator")) {
                        pindaoMember.isCreator = item.getBoolean("creator");
                        pindaoMember.createTime = item.getLong("create_time");
                    }
                } catch (Exception e2) {
                }
                // A photoUrl of null or "0" gets no avatar drawable; otherwise the drawable starts
                // from loadImage's current return value, and KindImageCallback receives the
                // member.
                pindaoMember.avatarDrawable = (pindaoMember.photoUrl == null || pindaoMember.photoUrl.equals("0")) ? null : new BitmapDrawable(this.activity.ibuimg.loadImage(pindaoMember.photoUrl, new KindImageCallback(this.activity, pindaoMember)));
                this.activity.memberList.add(pindaoMember);
            }
            // With pageLen 20, a page of 12 sets pageNo to -2, while a full page of 20 advances it
            // by one.
            if (list.length() < this.activity.pageLen) {
                this.activity.pageNo = -2;
            } else {
                this.activity.pageNo++;
            }
            return true;
        } catch (Exception e3) {
            // A parse error clears lock here too, and members added before the error stay in
            // memberList.
            this.activity.lock = false;
            Log.d(LbbsMainActivity.LOG_TAG, "" + e3.getMessage());
            return true;
        }
    }
}
