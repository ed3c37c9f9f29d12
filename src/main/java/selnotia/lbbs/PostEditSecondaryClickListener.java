package selnotia.lbbs;

import android.view.View;

/**
 * Same action as PostEditPrimaryClickListener: submitEdit on the edit activity.
 */
final class PostEditSecondaryClickListener implements View.OnClickListener {

    final LbbsPostEditActivity activity;
    PostEditSecondaryClickListener(LbbsPostEditActivity host) {
        activity = host;
    }

    public final void onClick(View v) {
        activity.submitEdit();
    }
}
