/*
 * Stores the delete-friend JSON result on the activity before posting deleteFriendResultTask, so
 * the task finds the response when it runs on the handler.
 */
package selnotia.lbbs;

import org.json.JSONObject;

import selnotia.net.JsonCallback;

final class HomeDeleteFriendCallback implements JsonCallback {

    final LbbsUserHomeActivity activity;
    HomeDeleteFriendCallback(LbbsUserHomeActivity a) {
        activity =a; 
    }

    public void onResult( JSONObject json ) {
        activity.deleteFriendResponse = json; 
        activity.handler.post(activity.deleteFriendResultTask);

    }
}
