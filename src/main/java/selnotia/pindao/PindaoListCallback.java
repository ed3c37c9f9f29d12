/*
 * Receives a loaded channel list, makes that same list object the service's item list and logs its
 * size.
 */
package selnotia.pindao;

import android.util.Log;

import java.util.ArrayList;

final class PindaoListCallback implements PindaoLoadCallback {
	final PindaoNewsService service;

	PindaoListCallback(PindaoNewsService service) {
		this.service = service;
	}

	public final void onPindaoListLoaded(final ArrayList pindaoList) {
		service.items = pindaoList;
		Log.d(service.logTag,
				"LoadNetworkPindaoListCallback list-size:" + pindaoList.size());
	}

}
