/*
 * Pairs with MenuClosedListener so that the static MenuState.menuShowing flag follows whether the
 * sliding menu is shown.
 */
package selnotia.huashuo;

/**
 * Sets MenuState.menuShowing when the menu has opened.
 */
final class MenuOpenedListener implements com.jeremyfeinstein.slidingmenu.lib.SlidingMenu.OnOpenedListener {

	final HuashuoViewMenuActivity activity;


	MenuOpenedListener(final HuashuoViewMenuActivity activity) {
		this.activity = activity;
	}


	@Override
	public final void onOpened() {
		MenuState.menuShowing = true;
	}
}
