package selnotia.circle;

final class CircleNoticeRefreshListener implements com.markupartist.android.widget.PullToRefreshListView.OnRefreshListener {
  final CircleNoticeActivity activity;
  CircleNoticeRefreshListener(CircleNoticeActivity a) { activity = a; }
  @Override
  public final void onRefresh() {
    // loadingNotices is set before the notices are cleared and loaded again.
    activity.loadingNotices = true;
	activity.clearNotices();
	activity.loadNotices();
  }
}
