/*
 * Receives the channel-info reply off the UI path, stores it on the activity and posts
 * infoRunnable so the UI work runs on uiHandler.
 */
package selnotia.lbbs;

import org.json.JSONObject;

import selnotia.net.JsonCallback;

final class NetPdInfoCallback implements JsonCallback
{
    final LbbsNetPdAddActivity activity;

    NetPdInfoCallback(LbbsNetPdAddActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Stores the reply, then posts infoRunnable, which reads responseJson.
     */
    public void onResult(JSONObject json)
    {
        activity.responseJson = json;
        activity.uiHandler.post(activity.infoRunnable);
    }
}
