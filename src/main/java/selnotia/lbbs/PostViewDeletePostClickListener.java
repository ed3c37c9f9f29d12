/*
 * Starts post deletion from a view click by asking the activity to confirm, the same call the
 * manage dialog's delete button makes.
 */
package selnotia.lbbs;

import android.view.View;

final class PostViewDeletePostClickListener implements View.OnClickListener {

    final LbbsPostViewActivity activity;

    PostViewDeletePostClickListener(LbbsPostViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.confirmDeletePost();
    }

}
