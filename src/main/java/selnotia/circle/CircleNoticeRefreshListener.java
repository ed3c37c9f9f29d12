package selnotia.circle;

final class CircleNoticeRefreshListener implements com.markupartist.android.widget.b {
  final CircleNoticeActivity activity;
  CircleNoticeRefreshListener(CircleNoticeActivity a) { activity = a; }
  @Override
  public final void a() {
    // loadingNotices is set before the notices are cleared and loaded again.
    activity.loadingNotices = true;
	activity.clearNotices();
	activity.loadNotices();
  }
}
