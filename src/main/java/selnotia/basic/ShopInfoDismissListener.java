package selnotia.basic;

import android.content.DialogInterface;

final class ShopInfoDismissListener implements DialogInterface.OnClickListener {
    ShopInfoActivity activity = null;
    
    ShopInfoDismissListener(ShopInfoActivity activity){
        this.activity = activity; 
    }
    /**
     * Dismisses the dialog and frees busy, set when the dialog was opened.
     */
    public final void onClick(DialogInterface dialog, int which) { 
        activity.busy = false;
    }
}
