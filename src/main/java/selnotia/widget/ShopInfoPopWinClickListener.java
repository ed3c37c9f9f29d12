/*
 * Click handler on the shop preview layout that opens the shop service screen without closing any
 * dialog.
 */
package selnotia.widget;

import android.view.View;

final class ShopInfoPopWinClickListener implements View.OnClickListener {

    final ShopInfoPopWin popWin;

    ShopInfoPopWinClickListener(ShopInfoPopWin popWin) {
        this.popWin = popWin;
    }

    @Override
    public final void onClick(View view) {
        popWin.openShopService();
    }
}
