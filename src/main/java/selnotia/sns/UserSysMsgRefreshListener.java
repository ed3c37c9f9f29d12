package selnotia.sns;

final class UserSysMsgRefreshListener implements com.markupartist.android.widget.PullToRefreshListView.OnRefreshListener{
	final UserSysMsgActivity activity;

	UserSysMsgRefreshListener(UserSysMsgActivity ac){
		super();
		activity=ac;
	}

	@Override
	public final void onRefresh() {
		// Reloads the system messages, then calls the list view's onRefreshComplete().
		activity.loadMessages();
		activity.listView.onRefreshComplete();
	}
}
