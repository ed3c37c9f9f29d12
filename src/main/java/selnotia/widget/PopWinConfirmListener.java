package selnotia.widget;

import android.view.View;

final class PopWinConfirmListener implements View.OnClickListener {

    PopWinConfirmListener(ShopInfoPopWin shopinfopopwin, MyAlertDialog popupdialog) {
        popWin = shopinfopopwin;
        popup = popupdialog;
    }

    @Override
    public final void onClick(View view) {
        popWin.openShopService();
        popup.dismiss();
    }

    final ShopInfoPopWin popWin;
    final MyAlertDialog popup;
}
