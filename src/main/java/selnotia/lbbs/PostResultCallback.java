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
     * Stores the reply before posting loadDone, which reads activity.result.
     */
    public void onResult(JSONObject jsonobject)
    {
        activity.result = jsonobject;
        activity.handler.post(activity.loadDone);
    }
}
