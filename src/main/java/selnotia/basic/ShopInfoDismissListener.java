package selnotia.basic;

import android.content.DialogInterface;

final class ShopInfoDismissListener implements DialogInterface.OnClickListener {
    ShopInfoActivity spA = null;
    
    ShopInfoDismissListener(ShopInfoActivity spA){
        this.spA = spA; 
    }
    /**
     * Does nothing, so a click only dismisses the dialog.
     */
    public final void onClick(DialogInterface dialog, int which) { 
    }
}
