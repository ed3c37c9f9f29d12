package selnotia.lbbs;

final class UserRepliesRefreshListener implements
    com.markupartist.android.widget.b {

  final LbbsUserReplyPostsActivity activity;

  UserRepliesRefreshListener(
      final LbbsUserReplyPostsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void a() {
    activity.refreshing = true;
    activity.resetState();
    activity.loadReplies();
  }
}
