package selnotia.lbbs;

import android.view.View;

/**
 * Opens the post list activity's share dialog when clicked.
 */
final class PostListActionClickListener implements View.OnClickListener {

    final LbbsPostListActivity activity;

    PostListActionClickListener(LbbsPostListActivity host) {
        activity = host;
    }

    public final void onClick(View v) {
        activity.showShareDialog();
    }
}
