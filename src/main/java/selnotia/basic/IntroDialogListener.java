/*
 * Handles the confirm button of the shop intro dialog opened by ShopInfoIntroListener; its click
 * does nothing beyond closing the dialog.
 */
package selnotia.basic;

import android.content.DialogInterface;

final class IntroDialogListener implements DialogInterface.OnClickListener {
    final ShopInfoIntroListener listener;

    IntroDialogListener(ShopInfoIntroListener shopInfoIntroListener) {
        this.listener = shopInfoIntroListener;
    }

    public final void onClick(DialogInterface dialog, int whichButton) {
    }
}
