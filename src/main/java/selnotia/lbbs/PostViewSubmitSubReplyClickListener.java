/*
 * Submits the reply dialog's text as a reply to the given ReplyItem. Only the text is copied, so
 * replyAudioId and replyAudioLen keep their earlier values.
 */
package selnotia.lbbs;

import android.view.View;

final class PostViewSubmitSubReplyClickListener implements View.OnClickListener {

    final LbbsPostViewActivity activity;

    final ReplyItem item;

    PostViewSubmitSubReplyClickListener(LbbsPostViewActivity activity, ReplyItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {

        activity.replyContent = activity.replyInputDialog.getAudioTextRecord().getText();
        activity.submitSubReply(item, activity.replyContent);
    }

}
