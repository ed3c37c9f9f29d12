/*
 * Asks for confirmation before rejecting a member's join request; only the positive button acts,
 * through CircleCheckUserRejectConfirmListener, which reads this listener's activity and user.
 */
package selnotia.circle;

import android.app.AlertDialog;
import android.view.View;

import selnotia.model.CircleMember;

// 拒绝加入逻辑
final class CircleCheckUserRejectClickListener implements View.OnClickListener {
    final CircleCheckUserActivity activity;
    final CircleMember user;

    CircleCheckUserRejectClickListener(CircleCheckUserActivity a, CircleMember u) {
        activity = a;
        user = u;
    }

    @Override
    public void onClick(View v) {
        // Cancel gets a null listener, so pressing it only dismisses the dialog.
        new AlertDialog.Builder(activity).setTitle("确定拒绝该请求吗？")
                        .setMessage("拒绝他/她的加入请求后，他将不出现在该通讯录中！")
                        .setPositiveButton("拒绝",
                                        new CircleCheckUserRejectConfirmListener(this))
                        .setNegativeButton("取消", null).create().show();
    }
}
