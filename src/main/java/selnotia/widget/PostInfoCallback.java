/*
 * Stores a JSON reply in a PostPreViewLayout, then posts the layout's refreshTask to its handler
 * to act on it.
 */
package selnotia.widget;

import org.json.JSONObject;

import selnotia.net.JsonCallback;

final class PostInfoCallback implements JsonCallback
{
    final PostPreViewLayout layout;
    
    PostInfoCallback(PostPreViewLayout layout)
    {
        this.layout = layout;
    }
    
    
    @Override
    public final void onResult(JSONObject json)
    {
        this.layout.response = json;
        
        this.layout.handler.post(this.layout.refreshTask);
    }
}
