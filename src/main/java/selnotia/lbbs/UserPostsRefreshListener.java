package selnotia.lbbs;

final class UserPostsRefreshListener implements
    com.markupartist.android.widget.b {

  final LbbsUserPostsActivity activity;

  UserPostsRefreshListener(
      final LbbsUserPostsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void a() {
    activity.refreshing = true;
    activity.resetState();
    activity.loadPosts();
  }
}
