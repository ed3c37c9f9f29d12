/*
 * Reloads posts when clicked. It does not call resetState first, unlike the sort and
 * pull-to-refresh paths.
 */
package selnotia.lbbs;

import android.view.View;

final class PostListReloadClickListener implements View.OnClickListener {

    final LbbsPostListActivity activity;
    PostListReloadClickListener(LbbsPostListActivity host) {
        activity=host;
    }

    public final void onClick(View v) {
        activity.loadPosts();
    }

}
