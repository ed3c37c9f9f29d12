/*
 * Copies the reply dialog's text, audio id and duration into the activity's reply fields, then
 * submits the text as a new reply.
 */
package selnotia.lbbs;

import android.view.View;

final class PostViewSubmitReplyClickListener implements View.OnClickListener {

    final LbbsPostViewActivity activity;

    PostViewSubmitReplyClickListener(LbbsPostViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.replyContent = activity.replyInputDialog.getAudioTextRecord().getText();
        activity.replyAudioId = activity.replyInputDialog.getAudioTextRecord().getAudioId();
        activity.replyAudioLen = activity.replyInputDialog.getAudioTextRecord().getDuration();
        // Only the text is passed as an argument; the audio id and length can reach submitReply
        // only through the fields set above.
        activity.submitReply(activity.replyContent);
    }

}
