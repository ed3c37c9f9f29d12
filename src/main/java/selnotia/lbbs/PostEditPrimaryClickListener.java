package selnotia.lbbs;

import android.view.View;

/**
 * Click handler whose only action is submitEdit on the edit activity.
 */
final class PostEditPrimaryClickListener implements View.OnClickListener {

    final LbbsPostEditActivity activity;
    PostEditPrimaryClickListener(LbbsPostEditActivity host) {
        activity = host;
    }

    public final void onClick(View v) {
        activity.submitEdit();
    }
}
