/*
 * Stores the member list reply in usersJson, then posts loadUsersRunnable to the activity's
 * handler, so the runnable reads the reply after it is set.
 */
package selnotia.circle;

import org.json.JSONObject;

final class UsersInfoCallback
    implements selnotia.net.JsonCallback
{

    final CircleUsersActivity activity;

    public final void onResult(JSONObject jsonobject)
    {
        activity.usersJson = jsonobject;
        activity.handler.post(activity.loadUsersRunnable);
    }

    UsersInfoCallback(CircleUsersActivity circleusersactivity)
    {
        activity = circleusersactivity;
    }
}
