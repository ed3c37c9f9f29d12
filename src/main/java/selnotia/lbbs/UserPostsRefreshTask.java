package selnotia.lbbs;

import android.view.View;

/**
 * Runs once a response arrives. It parses and shows posts, hides both loading views, then clears
 * the loading flag.
 */
final class UserPostsRefreshTask implements Runnable {

  final LbbsUserPostsActivity activity;

  UserPostsRefreshTask(final LbbsUserPostsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    activity.parsePosts();
    activity.showPostList();
    activity.loadingMoreView.setVisibility(View.GONE);
    activity.loadingView.setVisibility(View.GONE);
    activity.loading = false;
    // listView.onRefreshComplete() is called only for loads started by the refresh listener. The flag is cleared
    // afterwards for the next load.
    if (activity.refreshing) {
      activity.listView.onRefreshComplete();
    }
    activity.refreshing = false;
  }
}
