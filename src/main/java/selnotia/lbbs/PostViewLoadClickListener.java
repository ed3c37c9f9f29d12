/*
 * Asks the activity to load more replies when clicked, without first resetting the replies already
 * shown.
 */
package selnotia.lbbs;

import android.view.View;

final class PostViewLoadClickListener implements View.OnClickListener {

    final LbbsPostViewActivity activity;

    PostViewLoadClickListener(LbbsPostViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.loadMoreReplies();
    }
}
