/*
 * Handles the server response to the recommended-channel request made by TjpdInitTask. It acts
 * only when ret is true and the user is not logged in. In that case it creates pindaoHelper if
 * needed, then appends with addPindao every channel from pindaoTabs' initial list that the helper
 * does not already hold.
 */
package selnotia.huashuo;

import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONObject;

import selnotia.pindao.PindaoInfoCacher;
import selnotia.pindao.PindaoItem;
import selnotia.pindao.PindaoListListener;

final class TjpdCallback implements PindaoListListener {

	final TjpdInitTask parent;


	TjpdCallback(final TjpdInitTask parent) {
		this.parent = parent;
	}


	@Override
	public final void onTjListLoaded(final JSONObject result) {
		if (result == null) return;
		try {
			// A missing or non-boolean ret field throws, and is treated the same as a failed
			// response.
			if (!result.getBoolean("ret")) return;
			if (parent.activity.isLoggedIn()) return;
		} catch (Exception e) {
			return;
		}

		ArrayList pindaoList = HuashuoViewMenuActivity.pindaoTabs.getInitPindaoList();

		parent.activity.pindaoHelper = (parent.activity.pindaoHelper == null) ? new
				PindaoInfoCacher(parent.activity, parent.activity.prefs, null, false, null, null)
				: parent.activity.pindaoHelper;
		boolean needSync = false;
		for (int i = 0; pindaoList != null && i < pindaoList.size(); i++) {
			PindaoItem item = (PindaoItem) pindaoList.get(i);
			if (item == null) continue;
			if (parent.activity.pindaoHelper.findPindaoIndex(item.pindaoId, item.kind) < 0) {
				if (parent.activity.pindaoHelper.addPindao(item) == true) {
					needSync = true;
				}
				Log.d(HuashuoViewMenuActivity.TAG, "re-add-commfunc-pd:" + item.title);
			}
		}

		// The list is saved and synced, and the pindao_list_need_refresh broadcast is sent, only
		// if at least one add succeeded.
		if (needSync == true) {
			parent.activity.pindaoHelper.saveLocalList();
			parent.activity.pindaoHelper.syncToNetwork();

			String refresh_action = parent.activity.getResources().getString(
					R.string.pindao_list_need_refresh);
			parent.activity.sendBroadcast(new Intent(refresh_action));
			Log.d(HuashuoViewMenuActivity.TAG, "get tjpd from network! and add to init-list!");
		}
	}
}
