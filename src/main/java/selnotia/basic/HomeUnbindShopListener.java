/*
 * Asks for confirmation before unbinding the shop: a click shows a dialog whose positive button
 * hands this listener to HomeUnbindConfirmListener.
 */
package selnotia.basic;

import android.app.AlertDialog;
import android.view.View;

final class HomeUnbindShopListener implements View.OnClickListener {
    
    HomeUnbindShopListener(final UserHomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    final UserHomeActivity activity;
    
    @Override
    public void onClick(View v)
    {
        // Cancel has a null listener, so it only dismisses the dialog, and unbindShop runs only
        // from the positive button.
        new AlertDialog.Builder(activity)
        .setTitle("确定解绑我的商铺？")
        .setMessage("解绑手，您的店铺将从个人中心、个人主页中去掉，您的朋友们将无法直接找到你的店铺")
        .setPositiveButton("解绑", new HomeUnbindConfirmListener(this))
        .setNegativeButton("取消", null)
        .create().show();
    }
}
