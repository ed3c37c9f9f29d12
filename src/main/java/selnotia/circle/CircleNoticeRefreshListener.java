package selnotia.circle;

final class CircleNoticeRefreshListener implements com.markupartist.android.widget.PullToRefreshListView.OnRefreshListener {
  final CircleNoticeActivity activity;
  CircleNoticeRefreshListener(CircleNoticeActivity a) { activity = a; }
  @Override
  public final void onRefresh() {
    // refreshing is set before the notices are cleared and loaded again.
    activity.refreshing = true;
	activity.clearNotices();
	activity.loadNotices();
  }
}
