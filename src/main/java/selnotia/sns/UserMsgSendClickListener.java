/*
 * Sends the text typed in messageInput as it stands, with no trimming or empty check here.
 */
package selnotia.sns;

import android.view.View;

final class UserMsgSendClickListener implements View.OnClickListener {
    final UserMsgActivity activity;

    UserMsgSendClickListener(UserMsgActivity userMsgActivity) {
        activity = userMsgActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.sendMessage(activity.messageInput.getText().toString());
    }
}
