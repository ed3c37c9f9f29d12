package selnotia.lbbs;

import android.view.View;

final class PostListClickListener implements View.OnClickListener {

    final LbbsPostListActivity activity;
    PostListClickListener(LbbsPostListActivity host) {
        activity = host;
    }
    /**
     * Each click calls sharePost on the post list activity.
     */
    public final void onClick(View v) {
        activity.sharePost();
    }

}
