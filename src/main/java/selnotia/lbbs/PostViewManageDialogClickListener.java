/*
 * Shows a 管理帖子 dialog with three buttons: 取消 closes it, 编辑 opens the edit screen through
 * ManageEditClickListener, and 删除 asks for delete confirmation through ManageDeleteClickListener.
 * Both listeners reach the activity through this object.
 */
package selnotia.lbbs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

final class PostViewManageDialogClickListener implements View.OnClickListener {

    final LbbsPostViewActivity activity;

    PostViewManageDialogClickListener(LbbsPostViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("管理帖子：")
                .setNegativeButton("取消", null).create();
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "编辑", new ManageEditClickListener(this));
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "删除", new ManageDeleteClickListener(this));
        dialog.show();
    }

}
