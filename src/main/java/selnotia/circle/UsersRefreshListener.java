/*
 * Pull-to-refresh handler: it sets refreshing, empties the member list with clearUsers, then
 * reloads it. The refreshing flag lets FinishUsersLoadRunnable close the pull indicator.
 */
package selnotia.circle;

import com.markupartist.android.widget.PullToRefreshListView;

final class UsersRefreshListener
    implements PullToRefreshListView.OnRefreshListener
{

    final CircleUsersActivity activity;

    public final void onRefresh()
    {
        activity.refreshing = true;
        activity.clearUsers();
        activity.loadUsers();
    }

    UsersRefreshListener(CircleUsersActivity circleusersactivity)
    {
        activity = circleusersactivity;
    }
}
