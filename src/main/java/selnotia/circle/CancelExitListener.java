/*
 * Button listener for the dialog that ExitCircleListener shows; its onClick is empty, so pressing
 * the button only closes that dialog.
 */
package selnotia.circle;

import android.content.DialogInterface;

final class CancelExitListener
    implements android.content.DialogInterface.OnClickListener
{

    final ExitCircleListener owner;

    public final void onClick(DialogInterface dialoginterface, int i)
    {
    }

    CancelExitListener(ExitCircleListener exitcirclelistener)
    {
        owner = exitcirclelistener;
    }
}
