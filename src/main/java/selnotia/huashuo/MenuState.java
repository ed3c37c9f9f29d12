/*
 * Static state shared between the menu host activity and other screens.
 */
package selnotia.huashuo;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import selnotia.basic.UserHomeActivity;

/**
 * menu-showing state
 *
 */
public final class MenuState {

	public static boolean menuShowing = false;
	public static SlidingMenu menu = null;
	public static NotifyCenter tabState = null;
	public static UserHomeActivity userHome = null;
	
	/**
	 * Prefers the live menu's state; before a menu is assigned, it falls back to the menuShowing
	 * flag.
	 */
	public static boolean isMenuShowing(){
		if( menu != null ){
			return menu.isMenuShowing();
		}else{
			return menuShowing;
		}
	}
}
