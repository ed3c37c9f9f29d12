/*
 * Negative-button listener for the remove confirmation built by RemoveUserDialogListener; its
 * empty onClick sends no request, so the member stays.
 */
package selnotia.circle;

import android.content.DialogInterface;

final class CancelRemoveListener
    implements android.content.DialogInterface.OnClickListener
{

    final RemoveUserDialogListener owner;

    public final void onClick(DialogInterface dialoginterface, int i)
    {
    }

    CancelRemoveListener(RemoveUserDialogListener removeuserdialoglistener)
    {
        owner = removeuserdialoglistener;
    }
}
