package selnotia.circle;

import android.view.View;

// 待审核用户列表刷新
final class CircleCheckUserLoadDoneTask implements Runnable {
    final CircleCheckUserActivity activity;

    CircleCheckUserLoadDoneTask(CircleCheckUserActivity a) {
        activity = a;
    }

    @Override
    public void run() {
        activity.onUsersLoaded();
        activity.isLoading = false;
        activity.loadingView.setVisibility(View.GONE);

        // userListView.onRefreshComplete() runs only after a pull refresh; refreshing is reset on every
        // completion.
        if (activity.refreshing) {
            activity.userListView.onRefreshComplete();
        }
        activity.refreshing = false;
    }

}
