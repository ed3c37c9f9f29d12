/*
 * Receives a channel list synced from the network and installs it in the activity. The pages are
 * rebuilt from it, the layout is fully refreshed and a short toast is shown. The list must be
 * non-null, because its size is logged first.
 */
package selnotia.pindao;

import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;

final class PindaoListLoadCallback implements PindaoLoadCallback {
	final PindaoActivity activity;

	PindaoListLoadCallback(PindaoActivity activity) {
		this.activity = activity;
	}

	public final void onPindaoListLoaded(final ArrayList pindaoList) {
		activity.pindaoList = pindaoList;
		Log.d(PindaoActivity.logTag,
				"LoadNetworkPindaoListCallback list-size:" + pindaoList.size());
		activity.rebuildPages();
		activity.dragStateListener.updateLayout(true, true,
				true);
		Toast.makeText(activity, "云同步频道列表成功", Toast.LENGTH_SHORT).show();
	}

}
