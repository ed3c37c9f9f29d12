package selnotia.sns;

import org.json.JSONObject;

import selnotia.net.JsonCallback;

final class UserFriendsSearchResultCallback implements JsonCallback{

	final UserFriendsSearchActivity activity;
	
	UserFriendsSearchResultCallback(UserFriendsSearchActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onResult(JSONObject result) {
		// Stored before posting so loadRunnable finds it when it runs on the handler's thread.
		activity.searchResult = result;
		activity.handler.post(activity.loadRunnable);
	}
	
}
