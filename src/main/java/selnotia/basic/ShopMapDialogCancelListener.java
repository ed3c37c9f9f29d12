/*
 * Empty dialog button handler for ShopMapActivity; unlike ShopMapConfirmListener, it leaves
 * correctionPending and the map untouched.
 */
package selnotia.basic;

import android.content.DialogInterface;

final class ShopMapDialogCancelListener implements DialogInterface.OnClickListener {
    final ShopMapActivity activity;

    ShopMapDialogCancelListener(ShopMapActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int whichButton) {
    }
}
