/*
 * Pairs with MenuOpenedListener so that the static MenuState.menuShowing flag follows whether the
 * sliding menu is shown.
 */
package selnotia.huashuo;

/**
 * Clears MenuState.menuShowing when the menu has closed.
 */
final class MenuClosedListener implements com.jeremyfeinstein.slidingmenu.lib.SlidingMenu.OnClosedListener {

	final HuashuoViewMenuActivity activity;


	MenuClosedListener(final HuashuoViewMenuActivity activity) {
		this.activity = activity;
	}


	@Override
	public final void onClosed() {
		MenuState.menuShowing = false;
	}
}
