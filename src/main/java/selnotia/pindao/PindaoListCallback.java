package selnotia.pindao;

import android.util.Log;

import java.util.ArrayList;

final class PindaoListCallback implements PindaoLoadCallback {
	final PindaoNewsService activity;

	PindaoListCallback(PindaoNewsService baseActivity) {
		activity = baseActivity;
	}

	public final void onPindaoListLoaded(final ArrayList pindaoList) {
		activity.items = pindaoList;
		Log.d(activity.logTag,
				"LoadNetworkPindaoListCallback list-size:" + pindaoList.size());
	}

}
