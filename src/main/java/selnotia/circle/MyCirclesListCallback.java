/*
 * Stores the circle-list response in result before posting runnable, so the posted work finds the
 * new data when it runs.
 */
package selnotia.circle;

import org.json.JSONObject;

import selnotia.net.JsonCallback;

// 通讯录读取结果回调
final class MyCirclesListCallback implements JsonCallback {
    final MyCirclesActivity activity;

    MyCirclesListCallback(MyCirclesActivity a) {
        activity = a;
    }

    @Override
    public void onResult(JSONObject result) {
        activity.result = result;
        activity.handler.post(activity.runnable);
    }
}
