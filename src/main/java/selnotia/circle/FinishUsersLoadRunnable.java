package selnotia.circle;

import android.view.View;

final class FinishUsersLoadRunnable
    implements Runnable
{

    final CircleUsersActivity activity;

    public final void run()
    {
        activity.onUsersLoaded();
        activity.loadingStarted = false;
        activity.loadingView.setVisibility(View.GONE);
        // The refresh is completed only while refreshing is set, and the flag is cleared in
        // every case.
        if(activity.refreshing)
            activity.listView.onRefreshComplete();
        activity.refreshing = false;
    }

    FinishUsersLoadRunnable(CircleUsersActivity circleusersactivity)
    {
        activity = circleusersactivity;
    }
}
