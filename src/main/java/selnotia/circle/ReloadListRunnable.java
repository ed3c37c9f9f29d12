package selnotia.circle;

final class ReloadListRunnable
    implements Runnable
{

    final CircleNoticeActivity activity;

    public final void run()
    {
        // Clears submitting before asking for a new session id.
        activity.submitting = false;
        activity.fetchSessionId();
    }

    ReloadListRunnable(CircleNoticeActivity circlenoticeactivity)
    {
        activity = circlenoticeactivity;
    }
}
