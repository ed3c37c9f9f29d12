/*
 * Stores the notice list reply in listResult, then posts noticeListTask to the activity's handler,
 * so the task finds the reply already in place.
 */
package selnotia.circle;

import org.json.JSONObject;

final class NoticeLoadCallback
    implements selnotia.net.JsonCallback
{

    final CircleNoticeActivity activity;

    public final void onResult(JSONObject jsonobject)
    {
        activity.listResult = jsonobject;
        activity.handler.post(activity.noticeListTask);
    }

    NoticeLoadCallback(CircleNoticeActivity circlenoticeactivity)
    {
        activity = circlenoticeactivity;
    }
}
