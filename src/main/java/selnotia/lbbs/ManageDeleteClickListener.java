/*
 * Handles the delete button of the manage dialog by asking the post view activity for delete
 * confirmation, not by deleting at once.
 */
package selnotia.lbbs;

import android.content.DialogInterface;

final class ManageDeleteClickListener implements DialogInterface.OnClickListener {
    final PostViewManageDialogClickListener owner;

    ManageDeleteClickListener(PostViewManageDialogClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.owner.activity.confirmDeletePost();
    }
}
