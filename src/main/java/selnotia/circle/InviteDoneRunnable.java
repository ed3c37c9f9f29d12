/*
 * Completion step of an invite request that runs on the activity and hands the outcome to
 * onInviteResult.
 */
package selnotia.circle;

final class InviteDoneRunnable
    implements Runnable
{

    final CircleUsersActivity activity;

    public final void run()
    {
        // invitePending is cleared only after onInviteResult returns.
        activity.onInviteResult();
        activity.invitePending = false;
    }

    InviteDoneRunnable(CircleUsersActivity circleusersactivity)
    {
        activity = circleusersactivity;
    }
}
