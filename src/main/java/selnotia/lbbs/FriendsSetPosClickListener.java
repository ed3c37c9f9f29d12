/*
 * Opens SetMyPosActivity with the activity's current longitude and latitude, started for a result
 * under request code 1 so the result comes back to the activity.
 */
package selnotia.lbbs;

import android.content.Intent;
import android.view.View;

import selnotia.basic.SetMyPosActivity;

final class FriendsSetPosClickListener implements View.OnClickListener {

	final LbbsFriendsPostsActivity activity;

	FriendsSetPosClickListener(LbbsFriendsPostsActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		Intent it = new Intent(activity, SetMyPosActivity.class);

		it.putExtra("gps_lng", activity.gpsLng);
		it.putExtra("gps_lat", activity.gpsLat);

		activity.startActivityForResult(it, 1);
	}
}
