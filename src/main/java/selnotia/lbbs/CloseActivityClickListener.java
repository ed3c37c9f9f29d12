/*
 * Click listener that closes the last posts activity by calling finish on it; it keeps no other
 * state.
 */
package selnotia.lbbs;

import android.view.View;

final class CloseActivityClickListener implements View.OnClickListener {
    final LbbsLastPostsActivity activity;

    CloseActivityClickListener(LbbsLastPostsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
