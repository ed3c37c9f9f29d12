/*
 * Click handler in a post preview dialog that opens the full post view with the post's id and
 * subject. It then stops the preview's audio and closes the dialog, so playback does not continue
 * behind the new screen.
 */
package selnotia.widget;

import android.content.Intent;
import android.view.View;

import selnotia.lbbs.LbbsPostViewActivity;

final class PostLinkClickListener implements View.OnClickListener {
    final PostPreviewPopWin info;

    final MyAlertDialog popup;

    PostLinkClickListener(PostPreviewPopWin info, MyAlertDialog popup) {
        this.info = info;
        this.popup = popup;
    }

    @Override
    public final void onClick(View view) {
        PostPreviewPopWin p = info;
        Intent intent = new Intent(p.context, LbbsPostViewActivity.class);
        intent.putExtra("post_id", p.postId);
        intent.putExtra("subject", p.subject);
        p.context.startActivity(intent);
        // Reads info.layout again rather than p; both name the same preview object.
        info.layout.stopAudio();
        popup.dismiss();
    }
}
