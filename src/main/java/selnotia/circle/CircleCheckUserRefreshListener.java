package selnotia.circle;

import com.markupartist.android.widget.PullToRefreshListView.OnRefreshListener;

/**
 * Sets refreshing before loadUsers so the reload is handled as a pull-to-refresh.
 */
final class CircleCheckUserRefreshListener implements OnRefreshListener {
	final CircleCheckUserActivity activity;
	CircleCheckUserRefreshListener(CircleCheckUserActivity circlecheckuseractivity)
	{
		activity = circlecheckuseractivity;
	}
	@Override
	public final void onRefresh()
	{
		activity.refreshing = true;
		activity.loadUsers();
	}
}
