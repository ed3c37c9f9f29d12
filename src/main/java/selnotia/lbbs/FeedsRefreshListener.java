package selnotia.lbbs;

import android.util.Log;

final class FeedsRefreshListener
	 implements com.markupartist.android.widget.PullToRefreshListView.OnRefreshListener{
    
	final LbbsMainFeedsActivity activity;

	FeedsRefreshListener(LbbsMainFeedsActivity a){activity = a;}
	
	@Override
	public final void onRefresh() {
		Log.d(LbbsMainFeedsActivity.logTag, "into onRefresh!");
		// refreshing is set before reloading, so the load callback calls listView.onRefreshComplete() and then
		// clears the flag.
		activity.refreshing = true;
		activity.reloadData();
	}
}
