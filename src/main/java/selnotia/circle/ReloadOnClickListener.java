/*
 * Click listener that reloads the circle's member list. Unlike UsersRefreshListener, it does not
 * call clearUsers first.
 */
package selnotia.circle;

import android.view.View;

final class ReloadOnClickListener
    implements android.view.View.OnClickListener
{

    final CircleUsersActivity activity;

    public final void onClick(View view)
    {
        // Reloads without setting refreshing, unlike the pull-to-refresh path.
        activity.loadUsers();
    }

    ReloadOnClickListener(CircleUsersActivity circleusersactivity)
    {
        activity = circleusersactivity;
    }
}
