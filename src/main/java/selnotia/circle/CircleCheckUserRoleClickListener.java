/*
 * Shows a role dialog for one member with the given message; the user button is always present and
 * routes to CircleCheckUserRoleUserListener, which reads this listener's fields.
 */
package selnotia.circle;

import android.app.AlertDialog;
import android.view.View;

import selnotia.model.CircleMember;

// 修改角色逻辑选择
final class CircleCheckUserRoleClickListener implements View.OnClickListener {
    final CircleCheckUserActivity activity;
    final String message;
    final CircleMember user;

    CircleCheckUserRoleClickListener(CircleCheckUserActivity a, String m, CircleMember u) {
        activity = a;
        message = m;
        user = u;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("设置用户组").setMessage(message)
                        .setPositiveButton("普通用户",
                                        new CircleCheckUserRoleUserListener(this));
        // The admin button is added only when circleFlag is 0, so for any other value the dialog
        // offers just the user choice.
        if (activity.circleFlag == 0) {
            builder.setNeutralButton("管理员", new CircleCheckUserRoleAdminListener(this));
        }
        builder.create().show();
    }
}
