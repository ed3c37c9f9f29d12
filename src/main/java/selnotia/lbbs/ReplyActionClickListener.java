/*
 * Opens the sub-reply dialog for a reply when its reply action is tapped, passing that reply to
 * showSubReplyDialog. A null reply is ignored.
 */
package selnotia.lbbs;

import android.view.View;

public final class ReplyActionClickListener implements View.OnClickListener {
    final LbbsPostViewActivity activity;
    ReplyItem reply = null;

    public ReplyActionClickListener(LbbsPostViewActivity lbbsPostViewActivity, ReplyItem replyItem) {
        this.activity = lbbsPostViewActivity;
        this.reply = replyItem;
    }

    public final void onClick(View v) {
        if (this.reply != null) {
            this.activity.showSubReplyDialog(this.reply);
        }
    }
}
