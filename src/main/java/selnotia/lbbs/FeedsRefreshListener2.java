/*
 * Pull-to-refresh listener for the feeds list. It sets the activity's refreshing flag, which lets
 * the load callback complete the refresh header, then reloads the feeds.
 */
package selnotia.lbbs;

import android.util.Log;

final class FeedsRefreshListener2 implements com.markupartist.android.widget.PullToRefreshListView.OnRefreshListener {

    final LbbsUserFeedsActivity activity;
    FeedsRefreshListener2(LbbsUserFeedsActivity a) {
        activity = a;
    }

    public void onRefresh() {
        Log.d(LbbsUserFeedsActivity.logTag,"into onRefresh!");
        activity.refreshing = true;
        activity.reloadFeeds();
    }
}
