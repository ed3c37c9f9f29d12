package selnotia.circle;

import org.json.JSONObject;

import selnotia.net.JsonCallback;

// 圈子创建信息获取回调
final class CircleCreatorInfoCallback implements JsonCallback {
    final CircleCreatorActivity activity;

    CircleCreatorInfoCallback(CircleCreatorActivity a) {
        activity = a;
    }

    @Override
    public void onResult(JSONObject result) {
        // Stored first, so the posted createDoneRunnable runs after createResultJson holds this result.
        activity.createResultJson = result;
        activity.handler.post(activity.createDoneRunnable);
    }
}
