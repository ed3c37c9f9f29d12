/*
 * Dialog button listener for CircleUsersActivity; onClick has no body, so the button only closes
 * its dialog.
 */
package selnotia.circle;

import android.content.DialogInterface;

final class NoOpDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    final CircleUsersActivity activity;

    public final void onClick(DialogInterface dialoginterface, int i)
    {
    }

    NoOpDialogListener(CircleUsersActivity circleusersactivity)
    {
        activity = circleusersactivity;
    }
}
