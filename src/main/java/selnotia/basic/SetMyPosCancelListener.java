/*
 * The stay button of the leave-without-saving prompt. It does nothing, so pressing it only closes
 * the dialog.
 */
package selnotia.basic;

import android.content.DialogInterface;

final class SetMyPosCancelListener implements DialogInterface.OnClickListener {
    SetMyPosBackClickListener owner = null;
    SetMyPosCancelListener(SetMyPosBackClickListener owner){
        this.owner = owner;
    }
    public final void onClick(DialogInterface dialog, int which) { 
    }
}
