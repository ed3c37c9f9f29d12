package selnotia.basic;

import android.content.DialogInterface;

final class ShopInfoCancelListener implements DialogInterface.OnClickListener {
    ShopInfoActivity spA = null;
    
    ShopInfoCancelListener(ShopInfoActivity spA){
        this.spA = spA; 
    }
    /**
     * Dismisses the dialog and frees busy, set when the dialog was opened.
     */
    public final void onClick(DialogInterface dialog, int which) { 
        spA.busy = false;
    }
}
