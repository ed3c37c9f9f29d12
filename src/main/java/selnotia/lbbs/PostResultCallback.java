/*
 * Receives the submit reply off the UI path and hands it to the new-post activity's handler for
 * processing on its thread.
 */
package selnotia.lbbs;

import org.json.JSONObject;

import selnotia.net.JsonCallback;

final class PostResultCallback implements JsonCallback 
{
	final LbbsNewPostActivity activity;

	PostResultCallback(LbbsNewPostActivity activity)
	{
		this.activity = activity;
	}

    /**
     * Stores the reply before posting loadDoneRunnable, which reads activity.lastResult.
     */
    public void onResult(JSONObject result)
    {
        activity.lastResult = result;
        activity.handler.post(activity.loadDoneRunnable);
    }
}
