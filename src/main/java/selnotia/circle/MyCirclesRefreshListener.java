package selnotia.circle;

// 下拉刷新
final class MyCirclesRefreshListener implements com.markupartist.android.widget.PullToRefreshListView.OnRefreshListener {
    final MyCirclesActivity activity;

    MyCirclesRefreshListener(final MyCirclesActivity a) {
        activity = a;
    }

    @Override
    public void onRefresh() {
        // Set before loading so MyCirclesLoadDoneTask calls listView.onRefreshComplete() and then clears it.
        activity.refreshing = true;
        activity.clearCircles();
        activity.loadCircles();
    }
}
