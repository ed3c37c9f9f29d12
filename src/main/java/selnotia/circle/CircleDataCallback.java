/*
 * Receives the circle info reply and stores it in circleInfoJson before posting infoRunnable to
 * the activity's handler, so the runnable finds the reply in place.
 */
package selnotia.circle;

import org.json.JSONObject;

final class CircleDataCallback
    implements selnotia.net.JsonCallback
{

    final CircleViewActivity activity;

    public final void onResult(JSONObject jsonobject)
    {
        activity.circleInfoJson = jsonobject;
        activity.handler.post(activity.infoRunnable);
    }

    CircleDataCallback(CircleViewActivity circleviewactivity)
    {
        activity = circleviewactivity;
    }
}
