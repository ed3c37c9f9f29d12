package selnotia.basic;

import android.content.DialogInterface;

final class SetMyPosConfirmListener implements DialogInterface.OnClickListener {
    SetMyPosBackClickListener spBCL = null;
    SetMyPosConfirmListener(SetMyPosBackClickListener spBCL){
        this.spBCL = spBCL;
    }
    public final void onClick(DialogInterface dialog, int which) { 
        // Closes the screen without saving the chosen position.
        spBCL.spA.finish();
    }
}
