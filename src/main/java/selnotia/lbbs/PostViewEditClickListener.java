/*
 * Opens LbbsPostEditActivity for the current post with the post_id, subject, content, uid,
 * audio_id, audio_len and kind extras, the same set the manage dialog's edit button sends.
 */
package selnotia.lbbs;

import android.content.Intent;
import android.view.View;

final class PostViewEditClickListener implements View.OnClickListener {

    final LbbsPostViewActivity activity;

    PostViewEditClickListener(LbbsPostViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // postData must be loaded, because its fields are read without a null check.
        Intent intent = new Intent(activity, LbbsPostEditActivity.class);
        intent.putExtra("post_id", activity.postData.postId);
        intent.putExtra("subject", activity.postData.subject);
        intent.putExtra("content", activity.postData.content);
        intent.putExtra("uid", activity.postData.uid);
        intent.putExtra("audio_id", activity.audioId);
        intent.putExtra("audio_len", activity.audioLen);
        intent.putExtra("kind", activity.kind);
        activity.startActivity(intent);
    }

}
