/*
 * Builds the channel list with PindaoInfoParser and gives the activity a new PindaoInfoCacher.
 * Each parsed channel the cache lacks is added with addPindaoFirst. If any add succeeds, the cache
 * is saved locally, synced to the network, and a pindao_list_need_refresh broadcast is sent.
 */
package selnotia.huashuo;

import android.content.Intent;
import android.util.Log;

import selnotia.pindao.PindaoInfoCacher;
import selnotia.pindao.PindaoInfoParser;
import selnotia.pindao.PindaoItem;

import java.util.ArrayList;

final class PindaoLoadTask implements Runnable {
	final HuashuoViewActivity activity;

	PindaoLoadTask(HuashuoViewActivity ma) {

		activity = ma;
	}

	@Override
	public final void run() {
		PindaoInfoParser infoParser = new PindaoInfoParser(activity);

		ArrayList myPindaoList = infoParser.buildPindaoList();
		// A fresh PindaoInfoCacher replaces any existing cachedHolder, unlike PindaoInitCallback,
		// which reuses it.
		activity.cachedHolder = new PindaoInfoCacher(activity, activity.configStore,
                null, false, null, null);
		
		boolean bDirty = false;
		// A null list skips the loop, and null entries are skipped.
		for (int i = 0; myPindaoList != null && i < myPindaoList.size(); i++) {
			PindaoItem item = (PindaoItem) myPindaoList.get(i);
			if (item != null) {
				// A negative index from findPindaoIndex means the id and kind pair is not cached
				// yet.
				if (activity.cachedHolder.findPindaoIndex(item.pindaoId, item.kind) < 0) {
					boolean bAdd = activity.cachedHolder.addPindaoFirst(item);
					if (bAdd) {
						bDirty = true;
					}
					Log.d(HuashuoViewActivity.logTag, "re-add-commfunc-pd:" + item.title);
				}
			}
		}

		// When no add succeeded, nothing is saved, synced or broadcast.
		if (bDirty) {
			activity.cachedHolder.saveLocalList();
			activity.cachedHolder.syncToNetwork();
			String action = activity.getResources().getString(R.string.pindao_list_need_refresh);
			Intent i = new Intent(action);
			activity.sendBroadcast(i);
		}
	}
}
