package selnotia.lbbs;

import android.view.View;

final class PostViewReloadClickListener implements View.OnClickListener {

    final LbbsPostViewActivity activity;

    PostViewReloadClickListener(LbbsPostViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        // Reloads visitors and clears replies, but unlike reload-all it fetches no new replies.
        activity.reloadPostVisitors();

        activity.resetReplies();
    }

}
