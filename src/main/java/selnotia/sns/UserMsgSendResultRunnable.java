/*
 * Handles a send reply, then clears sending and swaps the progress view back for the send button.
 */
package selnotia.sns;

import android.view.View;

final class UserMsgSendResultRunnable implements Runnable {
    final UserMsgActivity activity;

    UserMsgSendResultRunnable(UserMsgActivity userMsgActivity) {
        activity = userMsgActivity;
    }

    @Override
    public final void run() {
        activity.handleSendResult();
        activity.sending = false;
        activity.sendingView.setVisibility(View.GONE);
        activity.sendButton.setVisibility(View.VISIBLE);
    }
}
