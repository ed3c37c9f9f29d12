/*
 * Runs one second after a tab change scheduled by TabChangeListener; it looks up the tab's index
 * from its id and calls showUnreadDot with false.
 */
package selnotia.circle;

final class DelayedTabSwitchRunnable
    implements Runnable
{

    final TabChangeListener owner;
    final String tabId;

    public final void run()
    {
        int i = CircleViewActivity.findTabIndex(tabId);
        owner.activity.showUnreadDot(i, false);
    }

    DelayedTabSwitchRunnable(TabChangeListener tabchangelistener, String s)
    {
        owner = tabchangelistener;
        tabId = s;
    }
}
