/*
 * A dialog button listener that does nothing, so pressing the button only closes the dialog.
 */
package selnotia.basic;

import android.content.DialogInterface;

final class EmptyDialogListener implements
        DialogInterface.OnClickListener {
    DialogLauncher launcher = null;
    EmptyDialogListener(DialogLauncher launcher){
        this.launcher = launcher;
    }
    public final void onClick(DialogInterface dialog, int which) { 
    }
}
