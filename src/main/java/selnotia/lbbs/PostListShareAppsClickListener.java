/*
 * Runs the activity's sharePost when clicked.
 */
package selnotia.lbbs;

import android.view.View;

final class PostListShareAppsClickListener implements View.OnClickListener {

    final LbbsPostListActivity activity;
    PostListShareAppsClickListener(LbbsPostListActivity host) {
        activity = host;
    }
    public final void onClick(View v) {
        activity.sharePost();
    }

}
