package selnotia.sns;

final class UserSysMsgRefreshListener implements com.markupartist.android.widget.b{
	final UserSysMsgActivity activity;

	UserSysMsgRefreshListener(UserSysMsgActivity ac){
		super();
		activity=ac;
	}

	@Override
	public final void a() {
		// Reloads the system messages, then calls the list view's d().
		activity.loadMessages();
		activity.listView.d();
	}
}
