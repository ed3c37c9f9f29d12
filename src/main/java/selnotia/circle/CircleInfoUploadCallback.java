/*
 * Stores the upload response on the activity and only then posts uploadDoneTask, so that task sees
 * this response when it runs on the handler's thread.
 */
package selnotia.circle;

import org.json.JSONObject;

import selnotia.net.JsonCallback;

// 保存返回数据并在主线程处理
final class CircleInfoUploadCallback implements JsonCallback {
    final CircleInfoActivity activity;

    CircleInfoUploadCallback(CircleInfoActivity a) {
        activity = a;
    }

    @Override
    public void onResult(JSONObject response) {
        activity.uploadResponse = response;
        activity.handler.post(activity.uploadDoneTask);
    }
}
