package selnotia.lbbs;

import android.view.View;

final class PostViewInfoRefreshClickListener implements View.OnClickListener {

    final LbbsPostViewActivity activity;

    PostViewInfoRefreshClickListener(LbbsPostViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Input is copied into the activity fields first, so submitReply sees this text and audio.
        activity.replyContent = activity.replyInputDialog.getInputHolder().getContent();
        activity.replyAudioId = activity.replyInputDialog.getInputHolder().getAudioId();
        activity.replyAudioLen = activity.replyInputDialog.getInputHolder().getAudioLen();
        activity.submitReply(activity.replyContent);
    }

}
