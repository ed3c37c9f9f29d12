/*
 * Retries loading posts. Like the reload listener, it calls loadPosts without resetState.
 */
package selnotia.lbbs;

import android.view.View;

final class PostListRetryClickListener implements View.OnClickListener {

    final LbbsPostListActivity activity;
    PostListRetryClickListener(LbbsPostListActivity host) {
        activity=host;
    }

    public final void onClick(View v) {
        activity.loadPosts();
    }

}
