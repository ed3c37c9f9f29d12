/*
 * Click listener that shows the GPS loading view, calls updateGpsInfo, and then hides that view
 * and shows gpsInfo again.
 */
package selnotia.lbbs;

import android.view.View;

final class LastPostsRetryClickListener implements View.OnClickListener {
    final LbbsLastPostsActivity activity;

    LastPostsRetryClickListener(LbbsLastPostsActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        this.activity.loadingGps.setVisibility(View.VISIBLE);
        this.activity.gpsInfo.setVisibility(View.GONE);
        // updateGpsInfo runs between the two visibility swaps within this one call.
        this.activity.updateGpsInfo();
        this.activity.loadingGps.setVisibility(View.GONE);
        this.activity.gpsInfo.setVisibility(View.VISIBLE);
    }
}
