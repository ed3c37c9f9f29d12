package selnotia.huashuo;

import selnotia.richtext.ParserRegistry;
import selnotia.widget.SystemTipsDialog;

/**
 * Starts location, initializes ParserRegistry, then asks for the system tips (shown if the server has any).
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
		SystemTipsDialog.createDialog(activity).getTips();
	}
}
