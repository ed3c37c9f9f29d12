/*
 * Opens SetMyPosActivity seeded with the activity's current longitude and latitude, expecting a
 * result back.
 */
package selnotia.lbbs;

import android.content.Intent;
import android.view.View;

import selnotia.basic.SetMyPosActivity;

final class LbsBbsSetPosClickListener implements View.OnClickListener {

	final LbsBbsActivity activity;

	LbsBbsSetPosClickListener(LbsBbsActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		Intent setMyPos = new Intent(activity, SetMyPosActivity.class);

		setMyPos.putExtra("gps_lng", activity.lng);
		setMyPos.putExtra("gps_lat", activity.lat);

		// Request code 1 identifies this result when it returns to the activity.
		activity.startActivityForResult(setMyPos, 1);
	}
}
