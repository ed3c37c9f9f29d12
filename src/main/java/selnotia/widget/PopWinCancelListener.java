package selnotia.widget;

import android.view.View;

final class PopWinCancelListener implements View.OnClickListener {

    final ShopInfoPopWin popWin;
    final MyAlertDialog popup;

    PopWinCancelListener(ShopInfoPopWin shopinfopopwin, MyAlertDialog popupdialog) {
        popWin = shopinfopopwin;
        popup = popupdialog;
    }

    @Override
    public final void onClick(View view) {
        popup.dismiss();
    }
}
