package selnotia.circle;

import org.json.JSONObject;

final class UsersActionCallback
    implements selnotia.net.JsonCallback
{

    final CircleUsersActivity activity;

    public final void onResult(JSONObject jsonobject)
    {
        // The reply is stored first, so it is in place when actionDoneRunnable runs on the handler.
        activity.actionResult = jsonobject;
        activity.handler.post(activity.actionDoneRunnable);
    }

    UsersActionCallback(CircleUsersActivity circleusersactivity)
    {
        activity = circleusersactivity;
    }
}
