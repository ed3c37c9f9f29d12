package selnotia.circle;

final class ReloadListRunnable
    implements Runnable
{

    final CircleNoticeActivity activity;

    public final void run()
    {
        // Clears submitting before handling the publish result.
        activity.submitting = false;
        activity.onPublishResult();
    }

    ReloadListRunnable(CircleNoticeActivity circlenoticeactivity)
    {
        activity = circlenoticeactivity;
    }
}
