package selnotia.sns;

import android.view.View;

final class NearbyUsersReloadClickListener implements View.OnClickListener {
    final NearbyUsersActivity activity;

    NearbyUsersReloadClickListener(NearbyUsersActivity nearbyUsersActivity) {
        activity = nearbyUsersActivity;
    }

    @Override
    public final void onClick(View view) {
        // Clears the list first, then requests the nearby users again.
        activity.clearUsers();
        activity.requestNearbyUsers();
    }
}
