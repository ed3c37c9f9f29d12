package selnotia.circle;

import org.json.JSONObject;

import selnotia.net.JsonCallback;

// 保存结果回调
final class MyCardSaveCallback implements JsonCallback {
    final MyCardActivity activity;

    MyCardSaveCallback(MyCardActivity a) {
        activity = a;
    }

    @Override
    public void onResult(JSONObject response) {
        // saveResult is set before the post, so MyCardSaveDoneTask runs with this response
        // already stored.
        activity.saveResult = response;
        activity.handler.post(new MyCardSaveDoneTask(this));
    }
}
