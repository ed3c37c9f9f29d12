/*
 * Asks for confirmation before a reply is deleted. A click stores the reply as the activity's
 * editingReply, then shows a dialog whose delete button runs ConfirmDeleteClickListener. A null
 * reply makes the click do nothing.
 */
package selnotia.lbbs;

import android.view.View;

import selnotia.widget.MyAlertDialog;

public final class DeleteReplyClickListener implements View.OnClickListener {
    final LbbsPostViewActivity activity;
    ReplyItem reply = null;

    public DeleteReplyClickListener(LbbsPostViewActivity lbbsPostViewActivity, ReplyItem replyItem) {
        this.activity = lbbsPostViewActivity;
        this.reply = replyItem;
    }

    public final void onClick(View v) {
        if (this.reply != null) {
            this.activity.editingReply = this.reply;
            MyAlertDialog dialog = MyAlertDialog.create(this.activity);
            dialog.setTitleText("确定删除该发言吗？").setButton("删除", 1, new ConfirmDeleteClickListener(this));
            dialog.show();
        }
    }
}
