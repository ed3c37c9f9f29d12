/*
 * Dialog button listener that starts MyCardActivity from the users activity with no extras. The
 * dialog and button index passed to onClick are not read.
 */
package selnotia.circle;

import android.content.DialogInterface;
import android.content.Intent;

final class OpenMyCardListener
    implements android.content.DialogInterface.OnClickListener
{

    final CircleUsersActivity activity;

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        Intent intent = new Intent(activity, selnotia.circle.MyCardActivity.class);
        activity.startActivity(intent);
    }

    OpenMyCardListener(CircleUsersActivity circleusersactivity)
    {
        activity = circleusersactivity;
    }
}
