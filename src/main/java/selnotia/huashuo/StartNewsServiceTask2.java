/*
 * Starts PindaoNewsService with ACTION_RUN, creates the activity's NotifyCenter, and starts its
 * poll thread when it has one.
 */
package selnotia.huashuo;

import android.content.Intent;

import selnotia.pindao.PindaoNewsService;

final class StartNewsServiceTask2 implements Runnable {

	final HuashuoViewMenuActivity activity;


	StartNewsServiceTask2(final HuashuoViewMenuActivity activity) {
		this.activity = activity;
	}


	@Override
	public final void run() {
		Intent intent = new Intent(Intent.ACTION_RUN);
		intent.setClass(activity, PindaoNewsService.class);
		activity.startService(intent);

		activity.notifyCenter = new NotifyCenter(activity);
		if (activity.notifyCenter.pollThread != null) activity.notifyCenter.pollThread.start();
		// The first NotifyCenter created becomes the shared MenuState.tabState; later ones do not
		// replace it.
		MenuState.tabState = (MenuState.tabState == null) ? activity.notifyCenter : MenuState.tabState;
	}
}
