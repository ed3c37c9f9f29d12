package selnotia.circle;

final class CircleListRefreshListener implements com.markupartist.android.widget.PullToRefreshListView.OnRefreshListener {
  final CircleListActivity activity;
  CircleListRefreshListener(CircleListActivity a) { activity = a; }
  @Override
  public final void onRefresh() {
    // Setting loading makes CircleListLoadedRunnable call listView.onRefreshComplete() afterwards, and that
    // runnable then clears it.
    activity.loading = true;
    activity.clearCircles();
    activity.loadCircles();
  }
}
