/*
 * Click listener that resets the last posts list and then calls loadMore; the reset always runs
 * before the load.
 */
package selnotia.lbbs;

import android.view.View;

final class LastPostsRefreshClickListener implements View.OnClickListener {
    final LbbsLastPostsActivity activity;

    LastPostsRefreshClickListener(LbbsLastPostsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.resetList();
        this.activity.loadMore();
    }
}
