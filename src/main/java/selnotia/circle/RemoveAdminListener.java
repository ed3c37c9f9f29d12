/*
 * Dialog button listener for one member that calls checkMember with the member's uid, the circleId
 * and the codes "2" and "1". SetAdminListener sends "1" and "1", and ConfirmRemoveListener sends
 * "2" and "2".
 */
package selnotia.circle;

import android.content.DialogInterface;

import selnotia.model.CircleMember;

final class RemoveAdminListener
    implements android.content.DialogInterface.OnClickListener
{

    final CircleUsersActivity activity;
    final CircleMember user;

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        activity.checkMember(user.uid, activity.circleId, "2", "1");
    }

    RemoveAdminListener(CircleUsersActivity circleusersactivity, CircleMember circlemember)
    {
        activity = circleusersactivity;
        user = circlemember;
    }
}
