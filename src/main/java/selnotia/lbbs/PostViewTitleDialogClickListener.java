/*
 * Shows the post's full subject in a MyAlertDialog titled 查看标题. postData must be loaded first,
 * since it is read without a check.
 */
package selnotia.lbbs;

import android.view.View;

import selnotia.widget.MyAlertDialog;

final class PostViewTitleDialogClickListener implements View.OnClickListener {
    final LbbsPostViewActivity activity;

    PostViewTitleDialogClickListener(LbbsPostViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MyAlertDialog dialog = MyAlertDialog.create(activity);
        dialog.setTitleText("查看标题").setContentText(activity.postData.subject).show();
    }

}
