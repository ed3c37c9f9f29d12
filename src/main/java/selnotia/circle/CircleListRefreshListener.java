package selnotia.circle;

final class CircleListRefreshListener implements com.markupartist.android.widget.b {
  final CircleListActivity activity;
  CircleListRefreshListener(CircleListActivity a) { activity = a; }
  @Override
  public final void a() {
    // Setting loading makes CircleListLoadedRunnable call listView.d() afterwards, and that
    // runnable then clears it.
    activity.loading = true;
    activity.fetchSessionId();
    activity.loadCircles();
  }
}
