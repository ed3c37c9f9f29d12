/*
 * Dismisses the action popup when Back is pressed down. It returns false so the key event still
 * reaches the other handlers.
 */
package selnotia.lbbs;

import android.view.KeyEvent;
import android.view.View;

final class PostViewKeyDismissListener implements View.OnKeyListener {
    final LbbsPostViewActivity activity;

    PostViewKeyDismissListener(LbbsPostViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            // actionPopup must already be set while this listener is attached; it is used here
            // without a check.
            this.activity.actionPopup.dismiss();
        }

        return false;
    }
}
