package selnotia.circle;

final class ReloadUsersRunnable
    implements Runnable
{

    final CircleUsersActivity activity;

    public final void run()
    {
        // Clears checkPending before handling the action result.
        activity.checkPending = false;
        activity.onActionResult();
    }

    ReloadUsersRunnable(CircleUsersActivity circleusersactivity)
    {
        activity = circleusersactivity;
    }
}
