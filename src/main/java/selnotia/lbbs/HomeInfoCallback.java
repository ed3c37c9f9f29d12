/*
 * Loads the user home screen. onRequestStart shows the loading view, and onResponse either fills
 * every section from a successful response or shows an error text with the reload area. The
 * section renderers read the full response before the list arrays are stripped from it, and the
 * stripped object is kept as userInfoJson. onRequestEnd does nothing and returns false.
 */
package selnotia.lbbs;

import android.util.Log;
import android.view.View;

import org.json.JSONObject;

import selnotia.http.RequestCallback;

final class HomeInfoCallback implements RequestCallback {
    final LbbsUserHomeActivity activity;
    HomeInfoCallback( LbbsUserHomeActivity a ) {
        activity = a;
    }
    public void onRequestStart(){
        activity.loadingView.setVisibility(View.VISIBLE);
        activity.loadResultView.setVisibility(View.GONE);
    }
    public boolean onRequestEnd(JSONObject ret ) {
        return false;
    }
    public boolean onResponse(JSONObject ret) {
        // The content body is made visible on every response, even a failed one.
        activity.contentBody.setVisibility(View.VISIBLE);
        Log.d(LbbsUserHomeActivity.TAG,""+ret);
        try {
            if( ret != null && ret.getBoolean("ret") ) {
                activity.userInfoJson = ret;
                activity.showPosts(ret);
                activity.showFeeds(ret);
                activity.showVisitors(ret);
                activity.showChannels(ret);
                activity.showShequns(ret);
                activity.userInfoJson = ret;
                // The five list arrays are removed only after the show methods have read them;
                // userInfoJson and ret are the same object, so parseUserInfo below sees them
                // already removed.
                if(activity.userInfoJson != null) {
                    activity.userInfoJson.remove("plist");
                    activity.userInfoJson.remove("flist");
                    activity.userInfoJson.remove("pdlist");
                    activity.userInfoJson.remove("visitorlist");
                    activity.userInfoJson.remove("shequn_list");
                }
                activity.parseUserInfo(ret);
                activity.updateHeader();
                activity.updateFriendState();
                activity.refreshShequnGrid();
                activity.loadingView.setVisibility(View.GONE);
                activity.loadResultView.setVisibility(View.GONE);

            } else {
                activity.loadingView.setVisibility(View.GONE);
                String msg = "";
                if( ret != null )
                    msg+=ret.getString("msg");
                activity.retInfoView.setText("无法获取频道资料."+msg);
                activity.loadResultView.setVisibility(View.VISIBLE);
            }
        }catch( Exception e ) {
            // A missing "ret" or "msg" key, or any exception from the show or update methods, ends
            // here with the generic error text.
            activity.loadingView.setVisibility(View.GONE);
            activity.retInfoView.setText("无法获取频道资料.");
            activity.loadResultView.setVisibility(View.VISIBLE);
            e.printStackTrace();
        }
        return false;
    }
}
