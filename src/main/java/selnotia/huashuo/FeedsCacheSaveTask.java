package selnotia.huashuo;

import android.util.Log;

import selnotia.richtext.CsLinkCodec;
import selnotia.richtext.CsHistoryItem;
import selnotia.richtext.HistoryCache;

/**
 * Puts this screen's portal link into the visited-links history.
 */
final class FeedsCacheSaveTask implements Runnable {
	final HuashuoNearbyFeedsActivity activity;

	FeedsCacheSaveTask(HuashuoNearbyFeedsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		HistoryCache hc = new HistoryCache(activity.getApplicationContext());
		CsHistoryItem hi = new CsHistoryItem(CsLinkCodec.encode(activity.getPortalInfo()), System.currentTimeMillis() / 1000);
		hc.addHistory(hi);
		Log.d(HuashuoNearbyFeedsActivity.logTag, "force-save-cs:" + hc.saveHistory());
	}
}
