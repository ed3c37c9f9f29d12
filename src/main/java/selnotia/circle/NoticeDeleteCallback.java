package selnotia.circle;

import org.json.JSONObject;

final class NoticeDeleteCallback
    implements selnotia.net.JsonCallback
{

    final CircleNoticeActivity activity;

    public final void onResult(JSONObject jsonobject)
    {
        // The reply is stored before posting, so it is already on the activity when deleteDoneTask
        // runs.
        activity.deleteResult = jsonobject;
        activity.handler.post(activity.deleteDoneTask);
    }

    NoticeDeleteCallback(CircleNoticeActivity circlenoticeactivity)
    {
        activity = circlenoticeactivity;
    }
}
