package selnotia.lbbs;

import android.view.View;

final class PostViewReloadClickListener implements View.OnClickListener {

    final LbbsPostViewActivity activity;

    PostViewReloadClickListener(LbbsPostViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        // Reloads the post; its reply comes with the first page of replies, so none are fetched here.
        LbbsPostViewActivity.loadPostInfo(activity);

        activity.resetReplies();
    }

}
