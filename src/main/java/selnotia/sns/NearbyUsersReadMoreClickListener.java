/*
 * Asks NearbyUsersActivity for more nearby users on click, and unlike the reload listener it keeps
 * the current list.
 */
package selnotia.sns;

import android.view.View;

final class NearbyUsersReadMoreClickListener implements View.OnClickListener {
    final NearbyUsersActivity activity;

    NearbyUsersReadMoreClickListener(NearbyUsersActivity nearbyUsersActivity) {
        activity = nearbyUsersActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.requestNearbyUsers();
    }
}
