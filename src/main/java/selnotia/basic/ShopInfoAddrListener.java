/*
 * Opens a dialog showing the shop address from ShopInfoActivity, with a map button that launches
 * the shop map and a cancel button.
 */
package selnotia.basic;

import android.app.AlertDialog;
import android.view.View;

final class ShopInfoAddrListener implements View.OnClickListener {
    final ShopInfoActivity activity;

    ShopInfoAddrListener(ShopInfoActivity shopInfoActivity) {
        this.activity = shopInfoActivity;
    }

    public final void onClick(View v) {
        // The message is the address text as it stands at the moment of the click.
        new AlertDialog.Builder(this.activity).setTitle("地址：").setMessage("" + this.activity.addressText.getText().toString()).setPositiveButton("查看地图", new AddrDialogMapListener(this)).setNegativeButton("取消", new AddrDialogCancelListener(this)).show();
    }
}
