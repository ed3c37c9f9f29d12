/*
 * Dialog button handler that opens MyCardActivity from UserListActivity with a plain
 * startActivity, so no result returns to the list.
 */
package selnotia.sns;

import android.content.DialogInterface;
import android.content.Intent;

import selnotia.circle.MyCardActivity;

final class UserListMyCardClickListener implements DialogInterface.OnClickListener {
    final UserListActivity activity;

    UserListMyCardClickListener(UserListActivity userListActivity) {
        activity = userListActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, MyCardActivity.class);
        activity.startActivity(intent);
    }
}
