package selnotia.huashuo;

/**
 * Sets MenuState.menuShowing when a() is called.
 */
final class MenuOpenedListener implements com.jeremyfeinstein.slidingmenu.lib.i {

	final HuashuoViewMenuActivity activity;


	MenuOpenedListener(final HuashuoViewMenuActivity activity) {
		this.activity = activity;
	}


	@Override
	public final void a() {
		MenuState.menuShowing = true;
	}
}
