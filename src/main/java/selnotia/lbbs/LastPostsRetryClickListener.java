package selnotia.lbbs;

import android.view.View;

final class LastPostsRetryClickListener implements View.OnClickListener {
    final LbbsLastPostsActivity activity;

    LastPostsRetryClickListener(LbbsLastPostsActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        // The loading layout covers only the synchronous updateGpsInfo call; the data layout is
        // restored right after it.
        this.activity.loadingGps.setVisibility(0);
        this.activity.gpsInfo.setVisibility(8);
        this.activity.updateGpsInfo();
        this.activity.loadingGps.setVisibility(8);
        this.activity.gpsInfo.setVisibility(0);
    }
}
