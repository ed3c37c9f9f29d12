package selnotia.circle;

import org.json.JSONObject;

final class NoticePublishCallback
    implements selnotia.net.JsonCallback
{

    final CircleNoticeActivity activity;

    public final void onResult(JSONObject jsonobject)
    {
        // The reply is stored before posting, so publishDoneTask finds it on the activity.
        activity.publishResult = jsonobject;
        activity.handler.post(activity.publishDoneTask);
    }

    NoticePublishCallback(CircleNoticeActivity circlenoticeactivity)
    {
        activity = circlenoticeactivity;
    }
}
