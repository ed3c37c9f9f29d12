/*
 * Dialog button listener for one member that calls checkMember with the member's uid, the
 * activity's circleId and the codes "1" and "1". RemoveAdminListener differs only in the first
 * code, "2".
 */
package selnotia.circle;

import android.content.DialogInterface;

import selnotia.model.CircleMember;

final class SetAdminListener
    implements android.content.DialogInterface.OnClickListener
{

    final CircleUsersActivity activity;
    final CircleMember user;

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        activity.checkMember(user.uid, activity.circleId, "1", "1");
    }

    SetAdminListener(CircleUsersActivity circleusersactivity, CircleMember circlemember)
    {
        activity = circleusersactivity;
        user = circlemember;
    }
}
