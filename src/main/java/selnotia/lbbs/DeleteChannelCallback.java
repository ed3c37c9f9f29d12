/*
 * Handles the reply to a related-channel delete started by DeleteChannelClickListener. On success
 * it drops the pending item from cachedPosts, refreshes the list and its count, and shows a toast.
 * On failure it shows a toast with the server's reason.
 */
package selnotia.lbbs;

import android.widget.Toast;

import selnotia.http.RequestCallback;

import org.json.JSONObject;

final class DeleteChannelCallback implements RequestCallback {
        final LbbsMainActivity activity;

        DeleteChannelCallback(LbbsMainActivity activity) {
            this.activity = activity;
        }
        @Override
        public void onRequestStart() {
        }

        @Override
        public boolean onRequestEnd(JSONObject obj) {
            // Clears the lock set by DeleteChannelClickListener so another delete or load can
            // start.
            activity.lock = false;
            return false;
        }

        @Override
        public boolean onResponse(JSONObject obj) {
            try {
                if (obj!=null && obj.getBoolean("ret")) {
                    Toast.makeText(activity,"删除关联频道成功！",Toast.LENGTH_LONG).show();
                    // If the list or adapter is gone, only the toast is shown.
                    if (activity.cachedPosts!=null && activity.cachedAdapter!=null) {
                        activity.cachedPosts.remove(activity.pending_del_item);
                        activity.cachedAdapter.notifyDataSetChanged();
                        activity.bbs_pd_net_num.setText(activity.cachedPosts.size()+"");
                    }
                } else {
                    String info = "";
                    if (obj!=null) {
                        // A missing "msg" makes getString throw; the catch then only prints the
                        // stack trace and no failure toast appears.
                        String msg = obj.getString("msg");
                        info = "原因：" + msg;
                    }
                    Toast.makeText(activity,"删除关联频道失败！"+info,Toast.LENGTH_LONG).show();
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }
