/*
 * Confirms the removal of one member: it sets removeFlag on the activity, then calls checkMember
 * with the member's uid, the circleId and the codes "2" and "2".
 */
package selnotia.circle;

import android.content.DialogInterface;

final class ConfirmRemoveListener
    implements android.content.DialogInterface.OnClickListener
{

    final RemoveUserDialogListener owner;

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        owner.activity.removeFlag = true;
        owner.activity.checkMember(owner.user.uid, owner.activity.circleId, "2", "2");
    }

    ConfirmRemoveListener(RemoveUserDialogListener removeuserdialoglistener)
    {
        owner = removeuserdialoglistener;
    }
}
