/*
 * Delayed refresh posted by scheduleRefresh: while a fetch is loading it reschedules itself,
 * otherwise it requests the server list from the stored version unless udid is null or "0".
 */
package selnotia.pindao;

import android.util.Log;

final class RefreshPindaoRunnable implements Runnable {
	final PindaoInfoCacher cacher;

	RefreshPindaoRunnable(PindaoInfoCacher cacher) {
		this.cacher = cacher;
	}

	@Override
	public final void run() {
		Log.d(PindaoInfoCacher.logTag, "into getNewPindaoList-run(): bLoading:"
				+ cacher.loading + " udid:" + cacher.userId);

		String udid = cacher.settings.getSystemInfoValue("ibg_udid");
		if (cacher.loading) {
			cacher.scheduleRefresh();
		} else {
			if (udid != null && !udid.equals("0")) {
				cacher.requestPindaoList(cacher.localStore.getVersion(udid));
			}
		}
	}
}
