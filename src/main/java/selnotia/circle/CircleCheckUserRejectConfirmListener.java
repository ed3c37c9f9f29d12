/*
 * On confirmation, calls checkUser for the stored member in the activity's current circle with
 * "2", "2", taking both activity and member from the parent listener.
 */
package selnotia.circle;

import android.content.DialogInterface;

final class CircleCheckUserRejectConfirmListener implements DialogInterface.OnClickListener {
    final CircleCheckUserRejectClickListener parent;

    CircleCheckUserRejectConfirmListener(CircleCheckUserRejectClickListener p) {
        parent = p;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 拒绝加入逻辑
        parent.activity.checkUser(parent.user.uid, parent.activity.circleId, "2", "2");
    }
}
