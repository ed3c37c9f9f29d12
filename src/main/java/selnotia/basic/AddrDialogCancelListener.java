/*
 * Handles the cancel button of the address dialog opened by ShopInfoAddrListener; its click does
 * nothing, so the dialog just closes.
 */
package selnotia.basic;

import android.content.DialogInterface;

final class AddrDialogCancelListener implements DialogInterface.OnClickListener {
    final ShopInfoAddrListener listener;

    AddrDialogCancelListener(ShopInfoAddrListener shopInfoAddrListener) {
        this.listener = shopInfoAddrListener;
    }

    public final void onClick(DialogInterface dialog, int whichButton) {
    }
}
