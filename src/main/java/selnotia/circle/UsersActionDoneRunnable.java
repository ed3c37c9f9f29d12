/*
 * Completion step of a member action request, which hands the outcome to the activity's
 * onActionResult.
 */
package selnotia.circle;

final class UsersActionDoneRunnable
    implements Runnable
{

    final CircleUsersActivity activity;

    public final void run()
    {
        // Clears checkPending before handling the action result.
        activity.checkPending = false;
        activity.onActionResult();
    }

    UsersActionDoneRunnable(CircleUsersActivity circleusersactivity)
    {
        activity = circleusersactivity;
    }
}
