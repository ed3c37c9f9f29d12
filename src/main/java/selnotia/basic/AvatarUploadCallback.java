/*
 * Handles the server reply to an avatar change. When ret is true it records the avatar id fixed at
 * construction on UserHomeActivity and through its dbHelper, redraws the avatar and closes the
 * action dialog. Otherwise it toasts a failure text with the reply's msg.
 */
package selnotia.basic;

import android.widget.Toast;

import org.json.JSONObject;

import selnotia.http.RequestCallback;

final class AvatarUploadCallback implements RequestCallback {
    final UserHomeActivity activity;

    final String avatarUrl;


    AvatarUploadCallback(UserHomeActivity activity, String avatarUrl) {
        this.activity = activity;

        this.avatarUrl = avatarUrl;
    }

    @Override
    public void onRequestStart() {}
    @Override
    public boolean onRequestEnd(JSONObject r) { return false; }

    @Override
    public boolean onResponse(JSONObject r) {
        try {
            // A missing or non-boolean ret makes getBoolean throw, and the catch swallows it, so
            // no toast is shown.
            if (r != null && r.getBoolean("ret")) {
                    activity.imgId = this.avatarUrl;

                    activity.dbHelper.saveSystemInfo("user-img-id", this.avatarUrl, "");

                    activity.showAvatar();

                    activity.actionDialog.dismiss();
            } else {
                String reason = r != null ? "原因：" + r.getString("msg") : "";

                Toast.makeText(activity,
                        "设置头像失败！" + reason, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return false;
    }
}
