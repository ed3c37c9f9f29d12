package selnotia.lbbs;

import org.json.JSONObject;

import selnotia.net.JsonCallback;

final class HomeBvCallback implements JsonCallback {

    final LbbsUserHomeActivity activity;
    HomeBvCallback(LbbsUserHomeActivity a) {
        activity =a; 
    }

    public void onResult( JSONObject json ) {
        activity.deleteFriendResponse = json; 
        activity.handler.post(activity.deleteFriendResultTask);

    }
}
