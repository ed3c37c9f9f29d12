package selnotia.sns;

import com.markupartist.android.widget.b;

/**
 * Pull to refresh of the browsing history: reloads the stored history, then ends the pull.
 */
final class RefreshListener implements b {
	final UserCsHistoryActivity activity;

	RefreshListener(UserCsHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void a() {
		activity.recycleImages();
		activity.listView.d();
	}
}
