/*
 * Updates the server path and creates the shared PindaoListManager. It then requests the
 * recommended channel list, handled by TjpdCallback, only while the "net-tjpd-inited" system value
 * is unset.
 */
package selnotia.huashuo;

import selnotia.pindao.PindaoListManager;

final class TjpdInitTask implements Runnable {

	final HuashuoViewMenuActivity activity;


	TjpdInitTask(final HuashuoViewMenuActivity activity) {
		this.activity = activity;
	}


	@Override
	public final void run() {
		activity.httpUtil.updateServerPath();

		HuashuoViewMenuActivity.pindaoTabs = new PindaoListManager(activity);
		String tjpdInited = activity.prefs.getSystemInfoValue("net-tjpd-inited");
		if (tjpdInited == null) {
			HuashuoViewMenuActivity.pindaoTabs.requestTjPindaoList(new TjpdCallback(this));
		}
	}
}
