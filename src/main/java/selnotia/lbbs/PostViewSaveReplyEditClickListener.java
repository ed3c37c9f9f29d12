/*
 * Copies the reply dialog's text, audio id and duration into the activity's reply fields, then
 * saves them as an edit of an existing reply.
 */
package selnotia.lbbs;

import android.view.View;

final class PostViewSaveReplyEditClickListener implements View.OnClickListener {

    final LbbsPostViewActivity activity;

    PostViewSaveReplyEditClickListener(LbbsPostViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // saveReplyEdit takes no arguments, so the fields set here are the values that reach it.
        activity.replyContent = activity.replyInputDialog.getAudioTextRecord().getText();
        activity.replyAudioId = activity.replyInputDialog.getAudioTextRecord().getAudioId();
        activity.replyAudioLen = activity.replyInputDialog.getAudioTextRecord().getDuration();
        // Calls saveReplyEdit instead of submitReply.
        activity.saveReplyEdit();
    }

}
