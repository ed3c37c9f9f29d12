/*
 * Takes a channel list loaded from the network and makes it the activity's full item list. Layout
 * metrics are recomputed before the items are reloaded, and then a success toast is shown.
 */
package selnotia.pindao;

import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;

final class CloudSyncCallback implements PindaoLoadCallback {
	final PindaoDTActivity activity;

	CloudSyncCallback(PindaoDTActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPindaoListLoaded(ArrayList list) {
		activity.allItems = list;
		Log.d(PindaoDTActivity.logTag, "LoadNetworkPindaoListCallback list-size:"
				+ list.size());
		activity.initLayoutMetrics();
		activity.reloadItems();
		Toast.makeText(activity, "云同步频道列表成功", Toast.LENGTH_SHORT).show() ;
	}
}
