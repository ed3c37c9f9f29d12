package selnotia.circle;

final class FinishNoticeLoadRunnable
    implements Runnable
{

    final CircleNoticeActivity activity;

    public final void run()
    {
        activity.showNotices();
        activity.loadingFlag = false;
        // 8 is View.GONE.
        activity.loadingLayout.setVisibility(8);
        // The pull-to-refresh is completed only while loadingNotices is set; the flag is then
        // reset in every case.
        if(activity.loadingNotices)
            activity.listView.onRefreshComplete();
        activity.loadingNotices = false;
    }

    FinishNoticeLoadRunnable(CircleNoticeActivity circlenoticeactivity)
    {
        activity = circlenoticeactivity;
    }
}
