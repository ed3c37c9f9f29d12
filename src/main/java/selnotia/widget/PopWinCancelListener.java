/*
 * Cancel button handler for the shop preview dialog: it only dismisses the dialog and does not use
 * the held ShopInfoPopWin.
 */
package selnotia.widget;

import android.view.View;

final class PopWinCancelListener implements View.OnClickListener {

    final ShopInfoPopWin popWin;
    final MyAlertDialog popup;

    PopWinCancelListener(ShopInfoPopWin popWin, MyAlertDialog popup) {
        this.popWin = popWin;
        this.popup = popup;
    }

    @Override
    public final void onClick(View view) {
        popup.dismiss();
    }
}
