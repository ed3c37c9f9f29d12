package selnotia.lbbs;

import selnotia.net.JsonCallback;

import org.json.JSONObject;

final class MainDataCallback implements JsonCallback {
    final LbbsMainActivity activity;

    MainDataCallback(LbbsMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(JSONObject json) {
        // The result is stored before posting so that refreshTask reads this response.
        this.activity.resultJson = json;
        this.activity.handler.post(this.activity.refreshTask);
    }
}
