package selnotia.lbbs;

import android.view.View;

/**
 * Return-button click whose only action is confirmLeave on the edit activity.
 */
final class PostEditSaveClickListener implements View.OnClickListener {
    final LbbsPostEditActivity activity;

    PostEditSaveClickListener(LbbsPostEditActivity host) {
        activity = host;
    }

    public final void onClick(View v) {
        activity.confirmLeave();
    }
}
