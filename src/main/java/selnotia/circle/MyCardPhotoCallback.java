package selnotia.circle;

import org.json.JSONObject;

import selnotia.net.JsonCallback;

// 保存结果回调
final class MyCardPhotoCallback implements JsonCallback {
    final MyCardActivity activity;

    MyCardPhotoCallback(MyCardActivity a) {
        activity = a;
    }

    @Override
    public void onResult(JSONObject response) {
        // saveResult is set before the post, so MyCardPhotoUpdateTask runs with this response
        // already stored.
        activity.saveResult = response;
        activity.handler.post(new MyCardPhotoUpdateTask(this));
    }
}
