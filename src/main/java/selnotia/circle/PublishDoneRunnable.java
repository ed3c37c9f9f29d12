/*
 * Completion step of a notice publish, which hands the outcome to the activity's onPublishResult.
 */
package selnotia.circle;

final class PublishDoneRunnable
    implements Runnable
{

    final CircleNoticeActivity activity;

    public final void run()
    {
        // Clears submitting before handling the publish result.
        activity.submitting = false;
        activity.onPublishResult();
    }

    PublishDoneRunnable(CircleNoticeActivity circlenoticeactivity)
    {
        activity = circlenoticeactivity;
    }
}
