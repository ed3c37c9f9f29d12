/*
 * Dialog button handler that calls checkUser for the member with "1", "1"; it is only attached
 * when circleFlag is 0.
 */
package selnotia.circle;

import android.content.DialogInterface;

final class CircleCheckUserRoleAdminListener implements DialogInterface.OnClickListener {
    final CircleCheckUserRoleClickListener parent;

    CircleCheckUserRoleAdminListener(CircleCheckUserRoleClickListener p) {
        parent = p;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 设为管理员
        parent.activity.checkUser(parent.user.uid, parent.activity.circleId, "1", "1");
    }
}
