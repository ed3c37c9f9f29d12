/*
 * Reloads post info, clears the replies and loads replies again; PostViewReloadClickListener does
 * the same but fetches no replies.
 */
package selnotia.lbbs;

import android.view.View;

final class PostViewReloadAllClickListener implements View.OnClickListener {

    final LbbsPostViewActivity activity;

    PostViewReloadAllClickListener(LbbsPostViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        LbbsPostViewActivity.loadPostInfo(activity);
        activity.resetReplies();
        activity.loadMoreReplies();
    }

}
