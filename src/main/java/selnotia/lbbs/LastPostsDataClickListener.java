/*
 * Click listener that calls loadMore on the last posts activity; it adds nothing else.
 */
package selnotia.lbbs;

import android.view.View;

final class LastPostsDataClickListener implements View.OnClickListener {
    final LbbsLastPostsActivity activity;

    LastPostsDataClickListener(LbbsLastPostsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.loadMore();
    }
}
