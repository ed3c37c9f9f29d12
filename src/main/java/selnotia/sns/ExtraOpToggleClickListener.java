/*
 * Toggles the extra-options panel from its own state; the clicked view is ignored and the stored
 * panel decides.
 */
package selnotia.sns;

import android.view.View;

final class ExtraOpToggleClickListener implements View.OnClickListener {
    final UserMsgActivity activity;
    final View view;

    ExtraOpToggleClickListener(UserMsgActivity userMsgActivity, View panel) {
        activity = userMsgActivity;
        view = panel;
    }

    @Override
    public final void onClick(View view) {
        boolean flag;
        // INVISIBLE or GONE asks setExtraOpVisible to show the panel, and VISIBLE asks it to hide
        // it.
        if (this.view.getVisibility() != View.VISIBLE)
            flag = true;
        else
            flag = false;
        activity.setExtraOpVisible(flag);
    }
}
