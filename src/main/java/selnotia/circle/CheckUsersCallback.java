package selnotia.circle;

import org.json.JSONObject;

final class CheckUsersCallback
    implements selnotia.net.JsonCallback
{

    final CircleCheckUserActivity activity;

    public final void onResult(JSONObject jsonobject)
    {
        // The user list reply is stored before loadDoneRunnable is posted to the handler.
        activity.userListJson = jsonobject;
        activity.handler.post(activity.loadDoneRunnable);
    }

    CheckUsersCallback(CircleCheckUserActivity circlecheckuseractivity)
    {
        activity = circlecheckuseractivity;
    }
}
