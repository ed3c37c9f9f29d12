package selnotia.huashuo;

/**
 * Clears MenuState.menuShowing when a() is called.
 */
final class MenuClosedListener implements com.jeremyfeinstein.slidingmenu.lib.g {

	final HuashuoViewMenuActivity activity;


	MenuClosedListener(final HuashuoViewMenuActivity activity) {
		this.activity = activity;
	}


	@Override
	public final void a() {
		MenuState.menuShowing = false;
	}
}
