/*
 * Opens the login screen from a dialog button on the post edit activity.
 */
package selnotia.lbbs;

import android.content.DialogInterface;
import android.content.Intent;

import selnotia.basic.UserLoginActivity;

final class PostEditLoginDialogListener implements DialogInterface.OnClickListener {

    final LbbsPostEditActivity activity;
    PostEditLoginDialogListener(LbbsPostEditActivity host) {
        activity = host;
    }

    public final void onClick(DialogInterface dialog,int id) {
        Intent intent = new Intent(activity,UserLoginActivity.class);
        // Request code 1 identifies this login result in the activity's onActivityResult.
        activity.startActivityForResult(intent,1);
    }
}
