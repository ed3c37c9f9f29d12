package selnotia.circle;

import org.json.JSONObject;

final class CircleQuitCallback
    implements selnotia.net.JsonCallback
{

    final CircleViewActivity activity;

    public final void onResult(JSONObject jsonobject)
    {
        // The quit reply is stored before infoParseRunnable is posted to the handler.
        activity.quitResult = jsonobject;
        activity.handler.post(activity.infoParseRunnable);
    }

    CircleQuitCallback(CircleViewActivity circleviewactivity)
    {
        activity = circleviewactivity;
    }
}
