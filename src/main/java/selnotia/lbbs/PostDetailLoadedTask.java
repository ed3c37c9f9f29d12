/*
 * Applies a loaded post detail on the handler: it renders post info, visitors and replies from the
 * stored JSON, hides the loading view, sets up the empty adapter and turns on refresh mode.
 */
package selnotia.lbbs;

import android.view.View;

final class PostDetailLoadedTask implements Runnable {

    final LbbsPostViewActivity activity;

    PostDetailLoadedTask(LbbsPostViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.postInfoLoading = false;
        activity.onPostInfoLoaded();
        activity.showVisitors(activity.postInfoJson);
        activity.onRepliesLoaded();

        activity.loadingView.setVisibility(View.GONE);

        activity.initEmptyAdapter();

        activity.refreshMode = true;
    }

}
