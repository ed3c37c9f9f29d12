/*
 * Handles the user-role button by calling checkUser for the member with "2", "1", differing from
 * the reject call only in the last argument.
 */
package selnotia.circle;

import android.content.DialogInterface;

final class CircleCheckUserRoleUserListener implements DialogInterface.OnClickListener {
    final CircleCheckUserRoleClickListener parent;

    CircleCheckUserRoleUserListener(CircleCheckUserRoleClickListener p) {
        parent = p;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 设为普通用户
        parent.activity.checkUser(parent.user.uid, parent.activity.circleId, "2", "1");
    }
}
