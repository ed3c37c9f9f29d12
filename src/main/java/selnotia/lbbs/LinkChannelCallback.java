/*
 * Handles the reply to a channel-link request. onResponse reads the boolean "ret" and either
 * closes the activity with a result or shows a failure toast, while onRequestEnd only clears
 * loadingFlag.
 */
package selnotia.lbbs;

import android.app.Activity;
import android.widget.Toast;

import org.json.JSONObject;

import selnotia.http.RequestCallback;

final class LinkChannelCallback implements RequestCallback
{
    final LbbsNetPdAddActivity activity;

    LinkChannelCallback(LbbsNetPdAddActivity activity)
    {
        this.activity = activity;
    }

    public void onRequestStart()
    {
    }

    /**
     * Clears the loading flag after every reply. No message is shown.
     */
    public boolean onRequestEnd(JSONObject json)
    {
        activity.loadingFlag = false;
        return false;
    }

    /**
     * On success, shows a long toast, sets result code 0 and closes the
     * activity. loading is not cleared here.
     */
    public boolean onResponse(JSONObject json)
    {
        try
        {
            // A missing or non-boolean "ret" throws JSONException, which the catch below only
            // prints, so neither toast appears.
            if(json != null && json.getBoolean("ret"))
            {
                Toast.makeText(activity, "\u5173\u8054\u9891\u9053\u6210\u529F\uFF01", Toast.LENGTH_LONG).show();
                activity.setResult(Activity.RESULT_CANCELED, new android.content.Intent());
                activity.finish();
            } else
            {
                // With a null reply the reason suffix is empty; otherwise "msg" is appended after
                // a fixed prefix, and a missing "msg" throws before any toast is shown.
                String reason = json == null ? "" : (new StringBuilder()).append("\u539F\u56E0\uFF1A").append(json.getString("msg")).toString();
                Toast.makeText(activity, (new StringBuilder()).append("\u5173\u8054\u9891\u9053\u5931\u8D25\uFF01").append(reason).toString(), Toast.LENGTH_LONG).show();
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        return false;
    }
}
