package selnotia.circle;

import com.markupartist.android.widget.b;

/**
 * Sets refreshing before fetchSessionId so the reload is handled as a pull-to-refresh.
 */
final class CircleCheckUserRefreshListener implements b {
	final CircleCheckUserActivity activity;
	CircleCheckUserRefreshListener(CircleCheckUserActivity circlecheckuseractivity)
	{
		activity = circlecheckuseractivity;
	}
	@Override
	public final void a()
	{
		activity.refreshing = true;
		activity.fetchSessionId();
	}
}
