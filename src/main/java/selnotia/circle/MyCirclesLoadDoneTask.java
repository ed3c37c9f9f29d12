package selnotia.circle;

import android.view.View;

// 通讯录读取结果刷新通知
final class MyCirclesLoadDoneTask implements Runnable {
    final MyCirclesActivity activity;

    MyCirclesLoadDoneTask(MyCirclesActivity a) {
        activity = a;
    }

    @Override
    public void run() {
        activity.parseCircleList();

        activity.showCircleList();

        activity.loading = false;
        activity.loadingView.setVisibility(View.GONE);
        // listView.onRefreshComplete() runs only when refreshing is set; the flag is cleared after every
        // completion either way.
        if (activity.refreshing) {
            activity.listView.onRefreshComplete();
        }
        activity.refreshing = false;
    }
}
