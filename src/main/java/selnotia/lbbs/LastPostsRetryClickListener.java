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
        this.activity.loadingLayout.setVisibility(0);
        this.activity.dataLayout.setVisibility(8);
        this.activity.updateGpsInfo();
        this.activity.loadingLayout.setVisibility(8);
        this.activity.dataLayout.setVisibility(0);
    }
}
