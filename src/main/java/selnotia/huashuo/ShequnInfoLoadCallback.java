package selnotia.huashuo;

import android.util.Log;
import android.view.View;

import org.json.JSONObject;

import selnotia.http.RequestCallback;

final class ShequnInfoLoadCallback implements RequestCallback {
  final HuashuoShequnMainActivity activity;

  ShequnInfoLoadCallback(HuashuoShequnMainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onRequestStart() {
    // Shows the spinner and hides any earlier error before the request runs.
    activity.loadingView.setVisibility(View.VISIBLE);
    activity.errorView.setVisibility(View.GONE);
  }

  @Override
  public final boolean onRequestEnd(JSONObject json) {
    return false;
  }

  @Override
  public final boolean onResponse(JSONObject json) {
    // The content view is made visible in every outcome, including errors.
    activity.contentView.setVisibility(View.VISIBLE);
    Log.d(HuashuoShequnMainActivity.logTag, "ret-json:" + json);
    try {
      // Success needs a non-null response whose "ret" is true. A missing "ret" throws and lands in
      // the catch.
      if (json != null && json.getBoolean("ret")) {
        activity.shequnJson = json;
        activity.applyShequnInfo(json);
        activity.applyKinds(json);
        activity.applyPosts(json);
        activity.applyMembers(json);
        // The same JSON is stored again after the apply calls, so the field holds it when
        // finishLoad runs.
        activity.shequnJson = json;
        activity.finishLoad();

        activity.loadingView.setVisibility(View.GONE);
        activity.errorView.setVisibility(View.GONE);
      } else {
        activity.loadingView.setVisibility(View.GONE);
        // A missing "msg" throws JSONException. The catch then shows the generic error text.
        String errmsg = json != null ? ("原因：" + json.getString("msg")) : "";
        activity.errorText.setText("无法获取社群信息." + errmsg);
        activity.errorView.setVisibility(View.VISIBLE);
      }
    } catch (Exception e) {
      // Any exception during the apply calls also ends in the error view, not partial content.
      activity.loadingView.setVisibility(View.GONE);
      activity.errorText.setText("无法获取社群信息.");
      activity.errorView.setVisibility(View.VISIBLE);
      e.printStackTrace();
    }
    return false;
  }
}
