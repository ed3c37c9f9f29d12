/*
 * Confirm button handler for the shop preview dialog: it opens the shop service screen, then
 * closes the dialog.
 */
package selnotia.widget;

import android.view.View;

final class PopWinConfirmListener implements View.OnClickListener {

    PopWinConfirmListener(ShopInfoPopWin popWin, MyAlertDialog popup) {
        this.popWin = popWin;
        this.popup = popup;
    }

    @Override
    public final void onClick(View view) {
        // The activity is started before dismissal, so the dialog closes only after the intent is
        // sent.
        popWin.openShopService();
        popup.dismiss();
    }

    final ShopInfoPopWin popWin;
    final MyAlertDialog popup;
}
