/*
 * Shows the text of ShopInfoActivity's description view in a dialog titled as the shop
 * introduction, with a single confirm button handled by IntroDialogListener.
 */
package selnotia.basic;

import android.app.AlertDialog;
import android.view.View;

final class ShopInfoIntroListener implements View.OnClickListener {
    final ShopInfoActivity activity;

    ShopInfoIntroListener(ShopInfoActivity shopInfoActivity) {
        this.activity = shopInfoActivity;
    }

    public final void onClick(View v) {
        new AlertDialog.Builder(this.activity).setTitle("商家简介：").setMessage("" + this.activity.descText.getText().toString()).setPositiveButton("确定", new IntroDialogListener(this)).show();
    }
}
