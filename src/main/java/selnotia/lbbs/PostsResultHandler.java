/*
 * Stores the posts reply on the activity and posts scrollRunnable, which takes it up on the
 * handler's thread.
 */
package selnotia.lbbs;

import org.json.JSONObject;

import selnotia.net.JsonCallback;

final class PostsResultHandler implements JsonCallback
{
    final LbbsMainPostsActivity activity;

    PostsResultHandler(LbbsMainPostsActivity activity)
    {
        this.activity = activity;
    }

    public void onResult(JSONObject result)
    {
        activity.result = result;
        activity.handler.post(activity.scrollRunnable);
    }
}
