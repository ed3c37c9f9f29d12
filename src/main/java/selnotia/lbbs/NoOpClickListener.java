/*
 * Click listener whose onClick does nothing; it only holds a reference to the last posts activity.
 */
package selnotia.lbbs;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
    final LbbsLastPostsActivity activity;

    NoOpClickListener(LbbsLastPostsActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
    }
}
