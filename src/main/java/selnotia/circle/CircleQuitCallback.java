package selnotia.circle;

import org.json.JSONObject;

final class CircleQuitCallback
    implements selnotia.net.JsonCallback
{

    final CircleViewActivity activity;

    public final void onResult(JSONObject jsonobject)
    {
        // The quit reply is stored before quitDoneRunnable is posted to the handler.
        activity.quitResult = jsonobject;
        activity.handler.post(activity.quitDoneRunnable);
    }

    CircleQuitCallback(CircleViewActivity circleviewactivity)
    {
        activity = circleviewactivity;
    }
}
