package selnotia.circle;

final class ReloadCircleInfoRunnable
    implements Runnable
{

    final CircleViewActivity activity;

    public final void run()
    {
        // quitPending is cleared before onQuitResult runs.
        activity.quitPending = false;
        activity.onQuitResult();
    }

    ReloadCircleInfoRunnable(CircleViewActivity circleviewactivity)
    {
        activity = circleviewactivity;
    }
}
