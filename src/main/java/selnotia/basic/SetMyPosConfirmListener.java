/*
 * The leave button of the leave-without-saving prompt. It finishes the activity without saving.
 */
package selnotia.basic;

import android.content.DialogInterface;

final class SetMyPosConfirmListener implements DialogInterface.OnClickListener {
    SetMyPosBackClickListener owner = null;
    SetMyPosConfirmListener(SetMyPosBackClickListener owner){
        this.owner = owner;
    }
    public final void onClick(DialogInterface dialog, int which) { 
        owner.activity.finish();
    }
}
