package selnotia.circle;

final class ReloadCircleRunnable
    implements Runnable
{

    final CircleViewActivity activity;

    public final void run()
    {
        activity.onInfoLoaded();
        // infoRequested is cleared only after onInfoLoaded returns.
        activity.infoRequested = false;
    }

    ReloadCircleRunnable(CircleViewActivity circleviewactivity)
    {
        activity = circleviewactivity;
    }
}
