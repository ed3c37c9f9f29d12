package selnotia.circle;

final class CircleNoticeRefreshListener implements com.markupartist.android.widget.b {
  final CircleNoticeActivity activity;
  CircleNoticeRefreshListener(CircleNoticeActivity a) { activity = a; }
  @Override
  public final void a() {
    // loadingNotices is set before portal info and the notices are loaded.
    activity.loadingNotices = true;
	activity.getPortalInfo();
	activity.loadNotices();
  }
}
