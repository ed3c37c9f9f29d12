/*
 * When clicked, opens SetMyPosActivity for a result, passing the activity's current GPS longitude
 * and latitude.
 */
package selnotia.lbbs;

import android.content.Intent;
import android.view.View;

import selnotia.basic.SetMyPosActivity;

final class SetLocationClickListener implements View.OnClickListener {
    final LbbsLastPostsActivity activity;

    SetLocationClickListener(LbbsLastPostsActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        Intent intent = new Intent(this.activity, SetMyPosActivity.class);
        intent.putExtra("gps_lng", this.activity.gpsLng);
        intent.putExtra("gps_lat", this.activity.gpsLat);
        // Request code 1 identifies this result when it comes back to the activity.
        this.activity.startActivityForResult(intent, 1);
    }
}
