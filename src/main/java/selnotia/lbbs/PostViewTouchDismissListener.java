/*
 * Closes the action popup on any touch while it is showing, by toggling it. It returns false so
 * the touch still reaches the view.
 */
package selnotia.lbbs;

import android.view.MotionEvent;
import android.view.View;

final class PostViewTouchDismissListener implements View.OnTouchListener {
    final LbbsPostViewActivity activity;

    PostViewTouchDismissListener(LbbsPostViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if ((this.activity.actionPopup != null) && (this.activity.actionPopup.isShowing())) {
            this.activity.togglePopup();
        }
        return false;
    }
}
