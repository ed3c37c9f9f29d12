/*
 * Start-up task for PindaoNewsService that wires the database, image cache, channel cacher and
 * parser into the service. It then loads the cached channel list, schedules its refresh, calls
 * hasHuashuoPd and fetches news when isCheckedRecently returns false.
 */
package selnotia.pindao;

import android.util.Log;

import selnotia.db.SelnotiaDbHelper;
import selnotia.huashuo.R;
import selnotia.image.CutImgCache;
import selnotia.util.ScreenUtil;

final class PindaoNewsStartTask implements Runnable {
	final PindaoNewsService service;

	PindaoNewsStartTask(PindaoNewsService service) {
		this.service = service;
	}

	public final void run() {
		// The database helper is replaced on every run, while the loader, cacher and parser below
		// are built only when they are still null.
		service.localStore = new SelnotiaDbHelper(service.appContext);
		service.imageLoader = (service.imageLoader == null ? new CutImgCache(
				service, 100, 100) : service.imageLoader);
		service.imageLoader.roundRadius = ScreenUtil.dipToPx(
				service.appContext, 10.0);
		service.imageLoader.defaultBitmap = service.imageLoader
				.loadResource(R.drawable.chanel_picture_new);
		// The cacher is built after localStore and imageLoader because its constructor takes both.
		service.pindaoDataLoader = (service.pindaoDataLoader == null ? new PindaoInfoCacher(
				service, service.localStore, service.imageLoader, false,
				service.eventListener, null) : service.pindaoDataLoader);
		service.huashuoPdHelper = (service.huashuoPdHelper == null ? new PindaoInfoParser(
				service) : service.huashuoPdHelper);
		service.items = service.pindaoDataLoader.loadPindaoList();
		service.pindaoDataLoader.scheduleRefresh();
		service.hasHuashuoPd();
		boolean isAppStartNow = service.isCheckedRecently();
		Log.d(service.logTag, "isAppStartNow:" + isAppStartNow);
		if (!isAppStartNow) {
			service.fetchNews();
		}
	}

}
