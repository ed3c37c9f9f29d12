/*
 * Handles the edit button of the manage dialog by opening LbbsPostEditActivity for the current
 * post, with the same extras and keys that PostViewEditClickListener sends.
 */
package selnotia.lbbs;

import android.content.DialogInterface;
import android.content.Intent;

final class ManageEditClickListener implements DialogInterface.OnClickListener {

    final PostViewManageDialogClickListener owner;

    ManageEditClickListener(PostViewManageDialogClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The activity is reached through the owner listener, and postData must be loaded because
        // its fields are read without a null check.
        Intent intent = new Intent(owner.activity, LbbsPostEditActivity.class);
        intent.putExtra("post_id", owner.activity.postData.postId);
        intent.putExtra("subject", owner.activity.postData.subject);
        intent.putExtra("content", owner.activity.postData.content);
        intent.putExtra("uid", owner.activity.postData.uid);
        intent.putExtra("audio_id", owner.activity.audioId);
        intent.putExtra("audio_len", owner.activity.audioLen);
        intent.putExtra("kind", owner.activity.kind);
        owner.activity.startActivity(intent);
    }

}
