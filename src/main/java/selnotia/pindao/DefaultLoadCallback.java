/*
 * Fallback PindaoLoadCallback used when the cacher is built without one: it logs the loaded list's
 * size, counting null as 0, and stores the list back on the cacher.
 */
package selnotia.pindao;

import android.util.Log;

import java.util.ArrayList;

final class DefaultLoadCallback implements PindaoLoadCallback {

	final PindaoInfoCacher cacher;

	DefaultLoadCallback(PindaoInfoCacher cacher) {
		this.cacher = cacher;
	}

	@Override
	public final void onPindaoListLoaded(ArrayList pindaoList) {
		Log.d(PindaoInfoCacher.logTag,
				"into mDefaultLoadCallback! ret-network-pindaolist-size:"
						+ (pindaoList != null ? pindaoList.size() : 0));

		cacher.pindaoList = pindaoList;
	}
}
