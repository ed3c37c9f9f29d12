package selnotia.huashuo;

import selnotia.richtext.ParserRegistry;
import selnotia.widget.SystemTipsDialog;

/**
 * Starts location, initializes ParserRegistry, then shows the system tips dialog.
 */
final class RefreshTask implements Runnable {

	final HuashuoViewMenuActivity activity;


	RefreshTask(final HuashuoViewMenuActivity activity) {
		this.activity = activity;
	}


	@Override
	public final void run() {
		activity.startLocation();
		ParserRegistry.initialize(activity);
		SystemTipsDialog.create2(activity).show();
	}
}
