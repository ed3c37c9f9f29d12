package selnotia.circle;

final class FinishUsersRunnable
    implements Runnable
{

    final CircleUsersActivity activity;

    public final void run()
    {
        // searchFlag is cleared only after onInviteResult returns.
        activity.onInviteResult();
        activity.searchFlag = false;
    }

    FinishUsersRunnable(CircleUsersActivity circleusersactivity)
    {
        activity = circleusersactivity;
    }
}
