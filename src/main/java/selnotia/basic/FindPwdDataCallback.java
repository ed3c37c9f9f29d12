/*
 * Stores a JSON reply on the password recovery screen and posts its update task so the result is
 * shown on the handler's thread.
 */
package selnotia.basic;

import org.json.JSONObject;

import selnotia.net.JsonCallback;

final class FindPwdDataCallback implements JsonCallback {
    
    FindPwdDataCallback(final UserFindPwdActivity pwdActivity) {
        this.activity = pwdActivity;
    }
    
    final UserFindPwdActivity activity;

    @Override
    public final void onResult(JSONObject output)
    {
        activity.result = output;
        activity.handler.post(activity.updateTask);
    }
}
