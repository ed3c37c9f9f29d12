package selnotia.lbbs;

import android.view.View;

final class PostViewRefreshFlowClickListener implements View.OnClickListener {

    final LbbsPostViewActivity activity;

    PostViewRefreshFlowClickListener(LbbsPostViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Captures text, audio id and audio length, as the reply submit does.
        activity.replyContent = activity.replyInputDialog.getInputHolder().getContent();
        activity.replyAudioId = activity.replyInputDialog.getInputHolder().getAudioId();
        activity.replyAudioLen = activity.replyInputDialog.getInputHolder().getAudioLen();
        // Calls submitEditedReply instead of submitReply.
        activity.submitEditedReply();
    }

}
