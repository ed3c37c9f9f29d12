package selnotia.circle;

final class ReloadUsersRunnable
    implements Runnable
{

    final CircleUsersActivity activity;

    public final void run()
    {
        // Clears checkPending before fetching a new session id.
        activity.checkPending = false;
        activity.fetchSessionId();
    }

    ReloadUsersRunnable(CircleUsersActivity circleusersactivity)
    {
        activity = circleusersactivity;
    }
}
