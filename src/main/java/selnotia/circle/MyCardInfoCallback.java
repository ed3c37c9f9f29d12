/*
 * Keeps the query response in queryResult and then posts updateRunnable, so the result is in place
 * before that runnable reads it.
 */
package selnotia.circle;

import org.json.JSONObject;

import selnotia.net.JsonCallback;

// 信息获取回调
final class MyCardInfoCallback implements JsonCallback {
    final MyCardActivity activity;

    MyCardInfoCallback(MyCardActivity a) {
        activity = a;
    }

    @Override
    public void onResult(JSONObject result) {
        activity.queryResult = result;
        activity.handler.post(activity.updateRunnable);
    }
}
