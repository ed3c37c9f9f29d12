/*
 * Stores the add-friend JSON result on the activity, then posts the activity's add-friend result
 * task to its handler, which handles the result there.
 */
package selnotia.lbbs;

import org.json.JSONObject;

import selnotia.net.JsonCallback;

final class HomeDataCallback implements JsonCallback {

    final LbbsUserHomeActivity activity;
    HomeDataCallback(LbbsUserHomeActivity a) {
        activity =a; 
    }

    public void onResult( JSONObject json ) {
        activity.addFriendResponse = json; 
        activity.handler.post( activity.addFriendResultTask);
    }
}
