package selnotia.circle;

import org.json.JSONObject;

final class CheckUsersCallback
    implements selnotia.net.JsonCallback
{

    final CircleCheckUserActivity activity;

    public final void onResult(JSONObject jsonobject)
    {
        // The user list reply is stored before retryRunnable is posted to the handler.
        activity.userListJson = jsonobject;
        activity.handler.post(activity.retryRunnable);
    }

    CheckUsersCallback(CircleCheckUserActivity circlecheckuseractivity)
    {
        activity = circlecheckuseractivity;
    }
}
