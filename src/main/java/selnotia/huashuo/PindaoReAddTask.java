/*
 * Rebuilds the activity's channel cache, then adds at the front every channel from the parser's
 * list that the cache is missing.
 */
package selnotia.huashuo;

import android.content.Intent;
import android.util.Log;

import selnotia.pindao.PindaoInfoCacher;
import selnotia.pindao.PindaoInfoParser;
import selnotia.pindao.PindaoItem;

import java.util.ArrayList;

final class PindaoReAddTask implements Runnable {

	final HuashuoViewMenuActivity activity;


	PindaoReAddTask(final HuashuoViewMenuActivity activity) {
		this.activity = activity;
	}


	@Override
	public final void run() {
		ArrayList pindaoList = new PindaoInfoParser(activity).buildPindaoList();
		// Any existing pindaoHelper is replaced by a fresh cacher.
		activity.pindaoHelper = new PindaoInfoCacher(activity, activity.prefs, null,
				false, null, null);
		boolean needSync = false;
		for (int i = 0; pindaoList != null && i < pindaoList.size(); i++) {
			PindaoItem item = (PindaoItem) pindaoList.get(i);
			if (item == null) continue;
			// A channel counts as missing when findPindaoIndex returns a negative index for its id
			// and kind; null entries are skipped.
			if (activity.pindaoHelper.findPindaoIndex(item.pindaoId, item.kind) < 0) {
				if (activity.pindaoHelper.addPindaoFirst(item) == true) {
					needSync = true;
				}
				Log.d(HuashuoViewMenuActivity.TAG, "re-add-commfunc-pd:" + item.title);
			}
		}

		// The list is saved and synced, and a pindao_list_need_refresh broadcast is sent, only
		// when at least one add succeeded.
		if (needSync == true) {
			activity.pindaoHelper.saveLocalList();
			activity.pindaoHelper.syncToNetwork();
			String refresh_action = activity.getResources().getString(
					R.string.pindao_list_need_refresh);
			activity.sendBroadcast(new Intent(refresh_action));
		}
	}
}
