/*
 * Dialog button handler that opens MyCardActivity from the user home activity; it ignores which
 * button was pressed and leaves closing to the dialog.
 */
package selnotia.lbbs;

import android.content.DialogInterface;
import android.content.Intent;

import selnotia.circle.MyCardActivity;

final class OpenMyCardClickListener implements DialogInterface.OnClickListener {
    final LbbsUserHomeActivity activity;
    OpenMyCardClickListener(LbbsUserHomeActivity a) {
        activity = a;
    }
    public void onClick(DialogInterface dialog, int whichButton) {
        Intent intent = new Intent(activity, MyCardActivity.class);
        activity.startActivity(intent);
    }
}
