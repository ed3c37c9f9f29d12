/*
 * Handles the reply to a member action whose name is held in dialogTitle. It shows a success or
 * failure toast built from that title. On success it updates the selected member's role in place
 * or reloads the data.
 */
package selnotia.lbbs;

import android.widget.Toast;

import selnotia.http.RequestCallback;

import org.json.JSONObject;

final class KindActionCallback implements RequestCallback {
        final LbbsMainActivity activity;

        KindActionCallback(LbbsMainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onRequestStart() {
        }

        @Override
        public boolean onRequestEnd(JSONObject obj) {
            return false;
        }

        @Override
        public boolean onResponse(JSONObject obj) {
            try {
                // optBoolean yields false when "ret" is missing, so a malformed reply counts as
                // failure instead of throwing.
                if (obj!=null && obj.optBoolean("ret")) {
                    Toast.makeText(activity,(activity.dialogTitle)+"成功",Toast.LENGTH_SHORT).show();

                    //UPDATE MEMBER STATE
                    if (activity.selected_member!=null && activity.adapter!=null) {
                        // A title containing 删除 sets role to -1; any other action sets role to 2,
                        // and the adapter redraws the row.
                        if (activity.dialogTitle.indexOf("删除") >= 0)
                            activity.selected_member.role = -1;
                        else
                            activity.selected_member.role = 2;
                        activity.adapter.notifyDataSetChanged();
                    } else
                        activity.refreshData();
                } else {
                    String info = "";
                    if (obj!=null) {
                        // optString does not throw when "msg" is absent, so the failure toast
                        // still appears.
                        String msg = obj.optString("msg");
                        info = "原因：" + msg;
                    }
                    Toast.makeText(activity,(activity.dialogTitle)+"失败！"+info,Toast.LENGTH_SHORT).show();
                }
            } catch(Exception e) {
            }
            return false;
        }
    }
