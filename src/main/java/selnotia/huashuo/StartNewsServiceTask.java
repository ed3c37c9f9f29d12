/*
 * Starts PindaoNewsService for the main activity with an intent whose action is
 * android.intent.action.RUN and whose target class is set explicitly.
 */
package selnotia.huashuo;

import android.content.Intent;

import selnotia.pindao.PindaoNewsService;

final class StartNewsServiceTask implements Runnable {
	final HuashuoViewActivity activity;

	StartNewsServiceTask(HuashuoViewActivity ma) {

		activity = ma;
	}

	@Override
	public final void run() {
		Intent i = new Intent("android.intent.action.RUN");
		i.setClass(activity, PindaoNewsService.class);
		activity.startService(i);
	}
}
