/*
 * Completion step of a notice delete: it clears deleting, then lets the activity's onDeleteResult
 * handle the outcome.
 */
package selnotia.circle;

final class DeleteDoneRunnable
    implements Runnable
{

    final CircleNoticeActivity activity;

    public final void run()
    {
        activity.deleting = false;
        activity.onDeleteResult();
    }

    DeleteDoneRunnable(CircleNoticeActivity circlenoticeactivity)
    {
        activity = circlenoticeactivity;
    }
}
