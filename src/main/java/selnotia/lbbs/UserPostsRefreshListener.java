/*
 * Handles pull-to-refresh: it sets refreshing before resetting and reloading, so the completed
 * load knows to end the pull indicator.
 */
package selnotia.lbbs;

final class UserPostsRefreshListener implements
    com.markupartist.android.widget.PullToRefreshListView.OnRefreshListener {

  final LbbsUserPostsActivity activity;

  UserPostsRefreshListener(
      final LbbsUserPostsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onRefresh() {
    activity.refreshing = true;
    activity.resetState();
    activity.loadPosts();
  }
}
