/*
 * Stores the search reply in searchResult before posting searchRunnable to the layout's handler,
 * so the runnable finds the reply when it runs there.
 */
package selnotia.sns;

import org.json.JSONObject;

import selnotia.net.JsonCallback;

final class UserFriendsSearchLayoutResultCallback implements JsonCallback{

	final UserFriendsSearchLayout layout;
	
	UserFriendsSearchLayoutResultCallback(UserFriendsSearchLayout layout){
		this.layout = layout;
	}

	@Override
	public final void onResult(JSONObject result) {
		layout.searchResult = result;
		layout.handler.post(layout.searchRunnable);
	}
	
}
