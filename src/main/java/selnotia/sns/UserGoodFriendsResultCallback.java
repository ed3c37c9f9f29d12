/*
 * Stores the friends reply in response and then posts updateRunnable to the activity's handler.
 * The store comes first so the runnable reads this reply.
 */
package selnotia.sns;

import org.json.JSONObject;

import selnotia.net.JsonCallback;

final class UserGoodFriendsResultCallback implements JsonCallback{

	final UserGoodFriendsActivity activity;
	
	UserGoodFriendsResultCallback(UserGoodFriendsActivity activity){
		
		this.activity = activity;
		
	}

	@Override
	public final void onResult(JSONObject json) {
		this.activity.response = json;
		this.activity.handler.post(this.activity.updateRunnable);
	}
	
}
