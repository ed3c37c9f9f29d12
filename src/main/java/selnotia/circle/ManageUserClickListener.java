/*
 * Click handler bound to one member: it dismisses the activity's infoDialog first, then opens the
 * manage dialog for that member through showManageDialog.
 */
package selnotia.circle;

import android.view.View;

import selnotia.model.CircleMember;

final class ManageUserClickListener
    implements android.view.View.OnClickListener
{

    final CircleUsersActivity activity;
    final CircleMember user;

    public final void onClick(View view)
    {
        activity.infoDialog.dismiss();
        activity.showManageDialog(user);
    }

    ManageUserClickListener(CircleUsersActivity circleusersactivity, CircleMember circlemember)
    {
        activity = circleusersactivity;
        user = circlemember;
    }
}
