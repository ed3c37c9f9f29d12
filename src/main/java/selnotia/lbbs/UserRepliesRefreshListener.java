/*
 * Handles pull-to-refresh on the reply list: refreshing is set before reset and reload, so the
 * finished load can close the pull indicator.
 */
package selnotia.lbbs;

final class UserRepliesRefreshListener implements
    com.markupartist.android.widget.PullToRefreshListView.OnRefreshListener {

  final LbbsUserReplyPostsActivity activity;

  UserRepliesRefreshListener(
      final LbbsUserReplyPostsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onRefresh() {
    activity.refreshing = true;
    activity.resetState();
    activity.loadReplies();
  }
}
