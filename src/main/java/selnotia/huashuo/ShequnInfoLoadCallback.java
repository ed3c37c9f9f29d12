/*
 * Request callback for loading the group info. On start it shows the loading view. On response it
 * either hands the JSON to each of the activity's section loaders and hides both status views, or
 * shows an error text in the result view.
 */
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
    activity.loadingView.setVisibility(View.VISIBLE);
    activity.loadResultView.setVisibility(View.GONE);
  }

  @Override
  public final boolean onRequestEnd(JSONObject json) {
    return false;
  }

  @Override
  public final boolean onResponse(JSONObject json) {
    // Shown before the result is checked, so the content body stays visible on failure too.
    activity.contentBody.setVisibility(View.VISIBLE);
    Log.d(HuashuoShequnMainActivity.TAG, "ret-json:" + json);
    try {
      // getBoolean throws if "ret" is missing or not a boolean value, and that lands in the catch
      // below with the generic message.
      if (json != null && json.getBoolean("ret")) {
        // bbsInfo is stored before any loader runs, but lastResponse is only set after all of them
        // return. An exception in a loader leaves lastResponse at its old value.
        activity.bbsInfo = json;
        activity.updateBbsInfo();
        activity.onKindsLoaded(json);
        activity.onHotPostsLoaded(json);
        activity.onActivePostsLoaded(json);
        activity.onMembersLoaded(json);
        activity.lastResponse = json;
        activity.contentBody.setVisibility(View.VISIBLE);

        activity.loadingView.setVisibility(View.GONE);
        activity.loadResultView.setVisibility(View.GONE);
      } else {
        activity.loadingView.setVisibility(View.GONE);
        // A null json adds no reason. A missing "msg" makes getString throw, which falls to the
        // catch.
        String errmsg = json != null ? ("原因：" + json.getString("msg")) : "";
        activity.retInfoView.setText("无法获取社群信息." + errmsg);
        activity.loadResultView.setVisibility(View.VISIBLE);
      }
    } catch (Exception e) {
      activity.loadingView.setVisibility(View.GONE);
      activity.retInfoView.setText("无法获取社群信息.");
      activity.loadResultView.setVisibility(View.VISIBLE);
      e.printStackTrace();
    }
    // Both onRequestEnd and onResponse return false in every case.
    return false;
  }
}
