/*
 * Runs the main activity's startup steps in a fixed order: register the refresh receiver, start
 * location, initialise ParserRegistry, fetch system tips, then request the user status.
 */
package selnotia.huashuo;

import selnotia.richtext.ParserRegistry;
import selnotia.widget.SystemTipsDialog;

final class MainStartupTask implements Runnable {
    final HuashuoViewActivity activity;

    MainStartupTask(HuashuoViewActivity aba) {

        activity = aba;
    }

    @Override
    public final void run() {
        activity.registerRefreshReceiver();

        activity.startLocation();

        ParserRegistry.initialize(activity);

        SystemTipsDialog.createDialog(activity).getTips();

        activity.requestUserStatus();
    }
}
