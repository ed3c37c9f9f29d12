/*
 * Starts a keyword search from the input box, or shows an alert with a single button when the box
 * is empty.
 */
package selnotia.sns;

import android.app.AlertDialog;
import android.view.View;

final class UserListSearchClickListener implements View.OnClickListener {
    final UserListActivity activity;

    UserListSearchClickListener(UserListActivity userListActivity) {
        activity = userListActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.keyword = activity.keyInput.getText().toString();
        // An empty box gives an empty keyword, which shows the alert and loads nothing; a single
        // character, such as "a", is enough to search.
        if (activity.keyword == null || activity.keyword.length() <= 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage("\u641c\u7d22\u5173\u952e\u8bcd\u8fc7\u77ed\uff0c\u987b\u4e3a1\u4e2a\u5b57\u7b26\u4ee5\u4e0a");
            // A null listener makes the button only close the dialog.
            builder.setPositiveButton("\u786e\u5b9a", null);
            builder.create().show();
        } else {
            // The search tips are hidden first, then the list is cleared and reloaded with
            // the new keyword.
            activity.hideSearchTips();
            activity.clearUsers();
            activity.loadUsers();
        }
    }
}
