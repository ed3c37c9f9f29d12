/*
 * Deletes the post through the activity's deletePost when the dialog button that has this listener
 * is pressed.
 */
package selnotia.lbbs;

import android.content.DialogInterface;

final class PostViewDialogConfirmListener implements DialogInterface.OnClickListener {

    final LbbsPostViewActivity activity;

    PostViewDialogConfirmListener(LbbsPostViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.deletePost();
    }

}
