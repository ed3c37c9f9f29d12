/*
 * Starts editing a reply: the reply is stored as the activity's editingReply, and its current
 * content is passed to editReply. A null reply is ignored.
 */
package selnotia.lbbs;

import android.view.View;

public final class EditReplyClickListener implements View.OnClickListener {
    final LbbsPostViewActivity activity;
    ReplyItem reply = null;

    public EditReplyClickListener(LbbsPostViewActivity lbbsPostViewActivity, ReplyItem replyItem) {
        this.activity = lbbsPostViewActivity;
        this.reply = replyItem;
    }

    public final void onClick(View v) {
        if (this.reply != null) {
            this.activity.editingReply = this.reply;
            this.activity.editReply(this.reply.content);
        }
    }
}
