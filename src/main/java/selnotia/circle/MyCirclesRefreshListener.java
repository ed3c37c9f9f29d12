package selnotia.circle;

// 下拉刷新
final class MyCirclesRefreshListener implements com.markupartist.android.widget.b {
    final MyCirclesActivity activity;

    MyCirclesRefreshListener(final MyCirclesActivity a) {
        activity = a;
    }

    @Override
    public void a() {
        // Set before loading so MyCirclesLoadDoneTask calls listView.d() and then clears it.
        activity.refreshing = true;
        activity.getPortalInfo();
        activity.loadCircles();
    }
}
