package selnotia.circle;

final class InviteDoneRunnable
    implements Runnable
{

    final CircleUsersActivity activity;

    public final void run()
    {
        // searchFlag is cleared only after onInviteResult returns.
        activity.onInviteResult();
        activity.searchFlag = false;
    }

    InviteDoneRunnable(CircleUsersActivity circleusersactivity)
    {
        activity = circleusersactivity;
    }
}
