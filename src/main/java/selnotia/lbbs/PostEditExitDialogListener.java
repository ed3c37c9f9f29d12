/*
 * Finishes the edit activity when a dialog button is pressed. Which button was pressed is ignored.
 */
package selnotia.lbbs;

import android.content.DialogInterface;

final class PostEditExitDialogListener implements DialogInterface.OnClickListener {
    final LbbsPostEditActivity activity;
    PostEditExitDialogListener(LbbsPostEditActivity host) {
        activity = host;
    }
    public final void onClick(DialogInterface dialog, int id) {
        activity.finish();
    }
}
