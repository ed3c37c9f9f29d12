/*
 * Shows or hides the activity's popup through togglePopup when the view is clicked.
 */
package selnotia.lbbs;

import android.view.View;

final class PostViewTogglePopupClickListener implements View.OnClickListener {
    final LbbsPostViewActivity activity;

    PostViewTogglePopupClickListener(LbbsPostViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.togglePopup();
    }
}
