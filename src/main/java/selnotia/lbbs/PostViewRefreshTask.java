/*
 * Builds the post view's title, views, popup button and header in that order, then requests post
 * info through the static loadPostInfo.
 */
package selnotia.lbbs;

final class PostViewRefreshTask implements Runnable {

    final LbbsPostViewActivity activity;

    PostViewRefreshTask(LbbsPostViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.initTitle();
        activity.initViews();
        activity.initPopupButton();
        activity.initHeader();

        LbbsPostViewActivity.loadPostInfo(activity);
    }

}
