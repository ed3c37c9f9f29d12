/*
 * Stores the news reply on the activity and posts loadDoneRunnable, which reads result on the
 * handler's thread.
 */
package selnotia.lbbs;

import org.json.JSONObject;

import selnotia.net.JsonCallback;

final class NewsInfoCallback implements JsonCallback
{
    final LbbsNewsActivity activity;

    NewsInfoCallback(LbbsNewsActivity activity)
    {
        this.activity = activity;
    }

    public void onResult(JSONObject result)
    {
        activity.result = result;
        activity.handler.post(activity.loadDoneRunnable);
    }
}
