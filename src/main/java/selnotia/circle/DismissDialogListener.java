/*
 * Dialog button listener for CircleViewActivity with an empty onClick; a click does nothing beyond
 * the dialog's own closing.
 */
package selnotia.circle;

import android.content.DialogInterface;

final class DismissDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    final CircleViewActivity activity;

    public final void onClick(DialogInterface dialoginterface, int i)
    {
    }

    DismissDialogListener(CircleViewActivity circleviewactivity)
    {
        activity = circleviewactivity;
    }
}
