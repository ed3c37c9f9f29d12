package selnotia.circle;

import android.view.View;

final class FinishNoticeLoadRunnable
    implements Runnable
{

    final CircleNoticeActivity activity;

    public final void run()
    {
        activity.showNotices();
        activity.loadingFlag = false;
        activity.loadingLayout.setVisibility(View.GONE);
        // The pull-to-refresh is completed only while refreshing is set; the flag is then
        // reset in every case.
        if(activity.refreshing)
            activity.listView.onRefreshComplete();
        activity.refreshing = false;
    }

    FinishNoticeLoadRunnable(CircleNoticeActivity circlenoticeactivity)
    {
        activity = circlenoticeactivity;
    }
}
