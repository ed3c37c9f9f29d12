/*
 * Reloads the conversation from scratch when the refresh view is clicked.
 */
package selnotia.sns;

import android.view.View;

final class UserMsgRefreshClickListener implements View.OnClickListener {
    final UserMsgActivity activity;

    UserMsgRefreshClickListener(UserMsgActivity userMsgActivity) {
        activity = userMsgActivity;
    }

    @Override
    public final void onClick(View view) {
        // Clears the messages before loading them again.
        activity.resetMessages();
        // This is the same loadMessages that UserMsgActionClickListener calls when sendState is 1.
        activity.loadMessages();
    }
}
