package selnotia.basic;

import android.content.DialogInterface;

final class ShopInfoCancelListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
    ShopInfoActivity activity = null;
    
    ShopInfoCancelListener(ShopInfoActivity activity){
        this.activity = activity; 
    }
    /**
     * Dismisses the dialog and frees busy, set when the dialog was opened.
     */
    public final void onClick(DialogInterface dialog, int which) { 
        activity.busy = false;
    }
    /**
     * The back key frees busy as the cancel button does.
     */
    public final void onCancel(DialogInterface dialog) {
        activity.busy = false;
    }
}
