/*
 * Opens the account menu dialog on the home screen with edit, switch and logout buttons. Each
 * button is handled by a listener that reaches the home activity through this one, so this object
 * must stay reachable while the dialog is shown.
 */
package selnotia.basic;

import android.view.View;

import selnotia.widget.MyAlertDialog;

final class HomeAccountMenuListener implements View.OnClickListener {
    
    HomeAccountMenuListener(final UserHomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    final UserHomeActivity activity;
    
    @Override
    public void onClick(View v)
    {
        MyAlertDialog dialog = MyAlertDialog.create(activity);
        dialog.setTitleText("管理帐号")
        .setContentText("修改帐号信息/切换帐号登录/退出登录")
        .setButton("修改", 1, new AccountMenuEditListener(this))
        .setButton("切换", 2, new AccountMenuSwitchListener(this))
        .setButton("退出", 4, new AccountMenuLogoutListener(this));
        dialog.show();
    }
}
